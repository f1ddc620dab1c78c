/*
 * Converts TraktListSeasonDto to and from a JSON object with the keys "number" and "ids". Each
 * value goes through a delegate adapter taken from the Moshi instance. While reading, a bit mask
 * records which keys appeared, and that mask decides between the plain constructor and a
 * reflective constructor that applies defaults.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListSeasonDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktListSeasonDto>() {
    /**
     * Each name's position matches a branch in fromJson: 0 is "number" and 1 is "ids".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "ids")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "number")

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
        moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

    @Volatile
    private var constructorRef: Constructor<TraktListSeasonDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktListSeasonDto)"

    override fun fromJson(reader: JsonReader): TraktListSeasonDto {
        var number: Int? = null
        var ids: TraktIdsDto? = null
        // Every bit starts set. Bit 0 is cleared for "number" and bit 1 for "ids", so reading both
        // leaves 0xFFFFFFFC.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, which leaves the reader
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so null is used instead of the
                    // default. A repeated key overwrites the earlier value.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
            }
        }

        reader.endObject()

        // A set bit marks an absent property; if any remain, the defaults constructor fills them in.
        return if (mask == 0xFFFFFFFC.toInt()) {
            TraktListSeasonDto(
                number = number,
                ids = ids,
            )
        } else {
            // The constructor is looked up once and cached. Threads that miss at the same time may
            // each resolve it, and the field keeps the last one.
            val resolvedConstructor = constructorRef ?: TraktListSeasonDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                TraktIdsDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            resolvedConstructor.newInstance(
                number,
                ids,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TraktListSeasonDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("number")
        // Both keys are always written, even when the value is null.
        nullableIntAdapter.toJson(writer, value.number)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value.ids)
        writer.endObject()
    }
}
