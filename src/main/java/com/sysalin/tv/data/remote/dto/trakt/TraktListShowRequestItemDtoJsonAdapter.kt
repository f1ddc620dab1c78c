/*
 * Reads and writes TraktListShowRequestItemDto as a JSON object with the keys "title", "year" and
 * "ids", and passes each value to an adapter taken from the Moshi instance. fromJson records in a
 * bit mask which keys were present. When all three appear, it calls the data class constructor
 * directly. Otherwise it uses a cached reflective constructor that lets the class defaults fill
 * the missing properties. toJson writes the three keys in the same order as the options.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListShowRequestItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktListShowRequestItemDto>() {
    /**
     * Positions map to the fromJson branches: 0 is title, 1 is year and 2 is ids. Reordering the
     * names without the branches would put values into the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "year", "ids")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "year")

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
        moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

    @Volatile
    private var constructorRef: Constructor<TraktListShowRequestItemDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktListShowRequestItemDto)"

    override fun fromJson(reader: JsonReader): TraktListShowRequestItemDto {
        var title: String? = null
        var year: Int? = null
        var ids: TraktIdsDto? = null
        // Bits 0, 1 and 2 are cleared for title, year and ids. With all three read, the mask is -1
        // with its low three bits cleared, which is 0xFFFFFFF8.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    year = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
            }
        }

        reader.endObject()

        // A set bit marks an absent property; if any remain, the defaults constructor fills them in.
        return if (mask == 0xFFFFFFF8.toInt()) {
            TraktListShowRequestItemDto(
                title = title,
                year = year,
                ids = ids,
            )
        } else {
            // For an object holding only "title", the mask ends as 0xFFFFFFFE. Bits 1 and 2 stay
            // set, so this constructor applies the null defaults for year and ids.
            val resolvedConstructor = constructorRef ?: TraktListShowRequestItemDto::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                TraktIdsDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // The trailing null fills the marker parameter in the defaults constructor's
            // signature.
            resolvedConstructor.newInstance(
                title,
                year,
                ids,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TraktListShowRequestItemDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value.year)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value.ids)
        writer.endObject()
    }
}
