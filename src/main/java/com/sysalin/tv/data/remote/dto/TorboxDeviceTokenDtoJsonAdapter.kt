/*
 * Reads the device-token JSON into TorboxDeviceTokenDto and writes it back. It maps the snake_case
 * keys "access_token" and "token_type" to the properties accessToken and tokenType. Both are
 * optional nullable strings read by one shared adapter. Bits 0 and 1 of mask0 record which keys
 * appeared, and a missing key sends construction through a cached reflective defaults constructor.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TorboxDeviceTokenDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TorboxDeviceTokenDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "token_type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken"
    )

    @Volatile
    private var constructorRef: Constructor<TorboxDeviceTokenDto>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TorboxDeviceTokenDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TorboxDeviceTokenDto {
        var accessToken: String? = null
        var tokenType: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Bit 0 is cleared even when the value is JSON null, so a null counts as
                    // present.
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared, so both keys were seen and no defaults are
        // needed.
        if (mask0 == 0xfffffffc.toInt()) {
            return TorboxDeviceTokenDto(
                accessToken = accessToken,
                tokenType = tokenType
            )
        }
        // Example: {"access_token":"a"} leaves mask0 at 0xfffffffd, and the set bit 1 gives
        // tokenType its default null. The parameter types are the two Strings, the Int mask and
        // the marker class.
        val localConstructor = constructorRef ?: TorboxDeviceTokenDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            accessToken,
            tokenType,
            mask0,
            null
        )
    }

    /**
     * Writes the snake_case names rather than the property names, so the output reads back through
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: TorboxDeviceTokenDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.endObject()
    }
}
