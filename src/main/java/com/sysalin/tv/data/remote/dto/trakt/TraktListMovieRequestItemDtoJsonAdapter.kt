/*
 * Converts JSON objects with the keys title, year and ids into TraktListMovieRequestItemDto values
 * and back, using Moshi. fromJson reads the keys in any order into locals and records in a bitmask
 * which keys appeared. When all three appeared it calls the primary constructor; otherwise it
 * calls a reflectively found defaults constructor. toJson writes all three keys in a fixed order.
 * A null in either direction is rejected unless the adapter is wrapped with nullSafe().
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListMovieRequestItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktListMovieRequestItemDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "year",
        "ids"
    )

    /**
     * There is one nullable adapter for each value type, so a JSON null gives a null field rather
     * than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "year"
    )

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(
        TraktIdsDto::class.java,
        emptySet(),
        "ids"
    )

    /**
     * Holds the defaults constructor, which is looked up on the first read that lacks a key and
     * reused after that; it is volatile so a reference stored by one thread is seen by other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<TraktListMovieRequestItemDto>? = null

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TraktListMovieRequestItemDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktListMovieRequestItemDto {
        var title: String? = null
        var year: Int? = null
        var ids: TraktIdsDto? = null
        // Starts with all 32 bits set. Each key found clears the bit equal to its options index,
        // so a bit still set marks a parameter whose default should be applied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    year = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, which means every key was present.
        // Example: JSON with only title and ids leaves 0xfffffffa; bit 1 stays set, so year takes
        // the class default through the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return TraktListMovieRequestItemDto(
                title = title,
                year = year,
                ids = ids
            )
        }
        val localConstructor = constructorRef ?: TraktListMovieRequestItemDto::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaObjectType,
            TraktIdsDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            title,
            year,
            ids,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktListMovieRequestItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value_.year)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        writer.endObject()
    }
}
