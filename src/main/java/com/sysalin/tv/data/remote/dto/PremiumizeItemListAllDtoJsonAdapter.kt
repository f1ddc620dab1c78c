/*
 * Reads and writes PremiumizeItemListAllDto JSON. fromJson matches keys against options, decodes
 * the three string fields with one shared adapter and the files array with a list adapter built
 * for PremiumizeCloudFileDto, and records each key it sees in a bit mask. A full set of keys goes
 * to the primary constructor; otherwise the cached defaults constructor fills the missing
 * properties with their defaults. toJson emits the four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumizeItemListAllDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumizeItemListAllDto>() {
    /**
     * selectName returns an index into this list, and the when branches and mask bits 0 to 3
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "message",
        "code",
        "files"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * newParameterizedType keeps the element type, so each array entry decodes as
     * PremiumizeCloudFileDto instead of an untyped map.
     */
    private val nullableListOfPremiumizeCloudFileDtoAdapter: JsonAdapter<List<PremiumizeCloudFileDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PremiumizeCloudFileDto::class.java),
            emptySet(),
            "files"
        )

    /**
     * The constructor is looked up once and reused across calls; volatile makes the cached value
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PremiumizeItemListAllDto>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PremiumizeItemListAllDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PremiumizeItemListAllDto {
        var status: String? = null
        var message: String? = null
        var code: String? = null
        var files: List<PremiumizeCloudFileDto>? = null

        // Bit n is cleared when key n is read. A value of -16 below means bits 0 to 3 are all
        // cleared, so every key was present.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    files = nullableListOfPremiumizeCloudFileDtoAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        if (mask == -16) {
            return PremiumizeItemListAllDto(
                status = status,
                message = message,
                code = code,
                files = files
            )
        }

        // Any missing key leaves its bit set, and the defaults constructor treats that as a
        // request for the default. For example, a body with only status and files gives a mask of
        // -1 and ~1 and ~8, which is -10, so message and code become null.
        val constructor = constructorRef ?: PremiumizeItemListAllDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return constructor.newInstance(
            status,
            message,
            code,
            files,
            mask,
            null
        )
    }

    /**
     * A null value throws, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PremiumizeItemListAllDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)

        writer.name("files")
        nullableListOfPremiumizeCloudFileDtoAdapter.toJson(writer, value_.files)

        writer.endObject()
    }
}
