/*
 * Maps the issuer/signature JSON object to StremioAddonsConfigDto and back. Both keys are optional
 * nullable strings that share one String adapter. fromJson clears one mask bit per key it sees
 * (bit 0 for issuer, bit 1 for signature). It calls the constructor directly only when both keys
 * were seen; otherwise a cached reflective defaults constructor fills in the missing ones.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StremioAddonsConfigDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StremioAddonsConfigDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "issuer",
        "signature"
    )

    /**
     * This adapter also serves signature, despite the "issuer" name argument.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "issuer"
    )

    @Volatile
    private var constructorRef: Constructor<StremioAddonsConfigDto>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("StremioAddonsConfigDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StremioAddonsConfigDto {
        var issuer: String? = null
        var signature: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    issuer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Any other key is skipped whole, nested values included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Explicit nulls count as present: {"issuer":null,"signature":null} clears both bits,
        // reaching 0xfffffffc and this direct path.
        if (mask0 == 0xfffffffc.toInt()) {
            return StremioAddonsConfigDto(
                issuer = issuer,
                signature = signature
            )
        }
        // Example: {"issuer":"x"} leaves mask0 at 0xfffffffd, and the set bit 1 makes Kotlin use
        // signature's default null. The lookup runs once, and its result is kept in the volatile
        // constructorRef.
        val localConstructor = constructorRef ?: StremioAddonsConfigDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            issuer,
            signature,
            mask0,
            null
        )
    }

    /**
     * A null value throws, and both keys are named on every call.
     */
    override fun toJson(writer: JsonWriter, value_: StremioAddonsConfigDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("issuer")
        nullableStringAdapter.toJson(writer, value_.issuer)
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value_.signature)
        writer.endObject()
    }
}
