/*
 * Converts TraktHiddenItemDto to and from a JSON object with the keys hidden_at, type, show and
 * movie. Each value is read or written by an adapter fetched once from the given Moshi when this
 * adapter is built. fromJson gathers values into locals while walking the object and builds the
 * DTO only after endObject. toJson writes the same four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TraktHiddenItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktHiddenItemDto>() {
    /**
     * Index order here must match the when branches in fromJson (0 is hidden_at, 3 is movie);
     * reordering one without the other assigns values to the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "hidden_at",
        "type",
        "show",
        "movie",
    )

    /**
     * A single String adapter serves both hidden_at and type; the trailing name is only the field
     * name handed to Moshi for this lookup.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "hiddenAt",
    )

    private val nullableTraktShowDtoAdapter = moshi.adapter<TraktShowDto?>(
        TraktShowDto::class.java,
        emptySet(),
        "show",
    )

    private val nullableTraktMovieDtoAdapter = moshi.adapter<TraktMovieDto?>(
        TraktMovieDto::class.java,
        emptySet(),
        "movie",
    )

    override fun toString(): String = "GeneratedJsonAdapter(TraktHiddenItemDto)"

    override fun fromJson(reader: JsonReader): TraktHiddenItemDto? {
        var hiddenAt: String? = null
        var type: String? = null
        var show: TraktShowDto? = null
        var movie: TraktMovieDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order. A key missing from the object leaves its local null,
            // matching the DTO defaults. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> hiddenAt = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> show = nullableTraktShowDtoAdapter.fromJson(reader)
                3 -> movie = nullableTraktMovieDtoAdapter.fromJson(reader)
                -1 -> {
                    // A -1 from selectName leaves the unknown name unread, so both the name and
                    // its value are skipped before the loop checks hasNext again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TraktHiddenItemDto(
            hiddenAt = hiddenAt,
            type = type,
            show = show,
            movie = movie,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktHiddenItemDto?) {
        if (value_ == null) {
            // A null top-level value is rejected here; nulls inside the object are handed to the
            // field adapters instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hidden_at")
        nullableStringAdapter.toJson(writer, value_.hiddenAt)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("show")
        nullableTraktShowDtoAdapter.toJson(writer, value_.show)
        writer.name("movie")
        nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
        writer.endObject()
    }
}
