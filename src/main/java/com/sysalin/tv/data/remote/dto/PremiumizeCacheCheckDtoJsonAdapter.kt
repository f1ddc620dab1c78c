/*
 * Converts Premiumize cache-check JSON to and from PremiumizeCacheCheckDto with Moshi. Each
 * instance resolves its string and list adapters once. fromJson reads each known name into a
 * local, records it by clearing a mask bit and skips unknown names. A complete object goes through
 * the primary constructor. A partial one goes through the cached defaults constructor, so missing
 * fields become null. toJson writes the six fields in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumizeCacheCheckDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumizeCacheCheckDto>() {

    /**
     * Each index here selects both the when branch and the mask bit in fromJson, so keep them
     * aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "message",
        "code",
        "response",
        "filename",
        "filesize",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * A parameterized type is needed because List erases its element type at runtime, and Moshi
     * needs that type to pick the element adapter.
     */
    private val nullableListOfBooleanAdapter: JsonAdapter<List<Boolean>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType),
            emptySet(),
            "response",
        )

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "filename",
        )

    /**
     * Boxed Long elements let single sizes be null inside the list.
     */
    private val nullableListOfNullableLongAdapter: JsonAdapter<List<Long?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "filesize",
        )

    @Volatile
    private var constructorRef: Constructor<PremiumizeCacheCheckDto>? = null

    /**
     * 45 = 21 prefix characters + 23 for the class name + 1 parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PremiumizeCacheCheckDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PremiumizeCacheCheckDto {
        // Bits 0 to 5 track the six options, and higher bits stay set.
        var mask = -1

        var status: String? = null
        var message: String? = null
        var code: String? = null
        var response: List<Boolean>? = null
        var filename: List<String>? = null
        var filesize: List<Long?>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown names are skipped together with their values, so extra JSON fields
                    // are ignored.
                    reader.skipValue()
                }

                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    // A JSON null list still clears the bit, so the DTO receives null rather than
                    // the default.
                    response = nullableListOfBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    filename = nullableListOfNullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    filesize = nullableListOfNullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()

        // 0xffffffc0 has only the low six bits clear, which happens only when all six names
        // appeared; an object with just "response" leaves 0xfffffff7.
        if (mask == 0xffffffc0.toInt()) {
            return PremiumizeCacheCheckDto(
                status = status,
                message = message,
                code = code,
                response = response,
                filename = filename,
                filesize = filesize,
            )
        }

        // The parameter list is three Strings, three erased Lists, the int mask and the marker, in
        // the same order as the arguments passed below.
        val localConstructor = constructorRef ?: PremiumizeCacheCheckDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        // With mask 0xfffffff7, only response comes from the arguments and the other five fields
        // get their null defaults.
        return localConstructor.newInstance(
            status,
            message,
            code,
            response,
            filename,
            filesize,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PremiumizeCacheCheckDto?) {
        // Nulls are rejected here; callers that need them wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are still written, and the writer's null handling decides whether they
        // appear.
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("response")
        nullableListOfBooleanAdapter.toJson(writer, value_.response)
        writer.name("filename")
        nullableListOfNullableStringAdapter.toJson(writer, value_.filename)
        writer.name("filesize")
        nullableListOfNullableLongAdapter.toJson(writer, value_.filesize)
        writer.endObject()
    }
}
