/*
 * Converts one playback entry with seven optional keys between JSON and TraktPlaybackItemDto, with
 * no bitmask and no reflection. fromJson always calls the primary constructor with every local, so
 * a key missing from the JSON becomes null directly; for this class that is also the declared
 * default. Nested movie, episode and show objects go to their own adapters. toJson writes all
 * seven keys in options order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TraktPlaybackItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktPlaybackItemDto>() {
    /** This order sets the indices selectName returns, and the when branches in fromJson must match it. */
    private val options = JsonReader.Options.of(
        "id",
        "progress",
        "paused_at",
        "type",
        "movie",
        "episode",
        "show",
    )

    /**
     * The boxed Long type lets id be null when the key is absent or its value is JSON null.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

    /**
     * progress is read as a boxed Float, so a JSON number such as 42.5 is held at float precision.
     */
    private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "progress")

    /**
     * Shared by pausedAt and type; pausedAt is kept as the raw string and is not parsed.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "pausedAt")

    private val nullableTraktMovieDtoAdapter = moshi.adapter<TraktMovieDto?>(TraktMovieDto::class.java, emptySet(), "movie")

    private val nullableTraktEpisodeDtoAdapter =
        moshi.adapter<TraktEpisodeDto?>(TraktEpisodeDto::class.java, emptySet(), "episode")

    private val nullableTraktShowDtoAdapter = moshi.adapter<TraktShowDto?>(TraktShowDto::class.java, emptySet(), "show")

    override fun toString(): String = "GeneratedJsonAdapter(TraktPlaybackItemDto)"

    /**
     * The return type is nullable, but every path that does not throw returns a new object. A JSON
     * null fails at beginObject, so nullSafe() is needed to read one.
     */
    override fun fromJson(reader: JsonReader): TraktPlaybackItemDto? {
        // Keys absent from the object leave their field null instead of failing.
        var id: Long? = null
        var progress: Float? = null
        var pausedAt: String? = null
        var type: String? = null
        var movie: TraktMovieDto? = null
        var episode: TraktEpisodeDto? = null
        var show: TraktShowDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> progress = nullableFloatAdapter.fromJson(reader)
                2 -> pausedAt = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> movie = nullableTraktMovieDtoAdapter.fromJson(reader)
                5 -> episode = nullableTraktEpisodeDtoAdapter.fromJson(reader)
                6 -> show = nullableTraktShowDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All seven arguments are passed every time, so the class defaults are bypassed; changing
        // a default in the class does not change what reads through this adapter produce.
        return TraktPlaybackItemDto(
            id = id,
            progress = progress,
            pausedAt = pausedAt,
            type = type,
            movie = movie,
            episode = episode,
            show = show,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktPlaybackItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order. Null properties go out as JSON null and are kept or
        // dropped according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("progress")
        nullableFloatAdapter.toJson(writer, value_.progress)
        writer.name("paused_at")
        nullableStringAdapter.toJson(writer, value_.pausedAt)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("movie")
        nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
        writer.name("episode")
        nullableTraktEpisodeDtoAdapter.toJson(writer, value_.episode)
        writer.name("show")
        nullableTraktShowDtoAdapter.toJson(writer, value_.show)
        writer.endObject()
    }
}
