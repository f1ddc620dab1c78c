/*
 * Reads and writes AuthDiagnosticResponseDto, whose three properties all have defaults. fromJson
 * records in mask0 which keys it read, rejects a null "headers" and skips unknown keys. If all
 * three keys were read, it calls the plain constructor. Otherwise it uses the default-argument
 * constructor, looked up by reflection once and cached, which fills each missing property with
 * null status, empty headers or null body. toJson writes all three keys back.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDiagnosticResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDiagnosticResponseDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "headers",
        "body"
    )

    /**
     * Uses Int's boxed class so that the adapter can return null for a JSON null status.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "status"
    )

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "headers"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body"
    )

    /**
     * Filled on first use; concurrent first calls each look up the same constructor, so either
     * write leaves the same value.
     */
    @Volatile
    private var constructorRef: Constructor<AuthDiagnosticResponseDto>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticResponseDto {
        var status: Int? = null
        var headers: Map<String, String>? = null
        var body: String? = null
        // Bits 0, 1 and 2 stand for status, headers and body, in options order; a bit left set
        // means that property takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null throws even though the key is optional, because the
                    // property type is non-null; only an absent key gets the empty map.
                    headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers", "headers", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all three keys were read; headers!! cannot fail then, since its branch would
        // already have thrown on null.
        if (mask0 == 0xfffffff8.toInt()) {
            return AuthDiagnosticResponseDto(
                status = status,
                headers = headers!!,
                body = body
            )
        }
        // E.g. {"status":401} leaves mask0 at 0xfffffffe, so this constructor receives 401 with
        // null headers and body, and bits 1 and 2 make it use emptyMap() and null instead.
        val localConstructor = constructorRef ?: AuthDiagnosticResponseDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Map::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter of the default-argument constructor.
        return localConstructor.newInstance(
            status,
            headers,
            body,
            mask0,
            null
        )
    }

    /**
     * Throws on a null value; empty headers are written as {}, not dropped.
     */
    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("headers")
        mapOfStringStringAdapter.toJson(writer, value_.headers)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
