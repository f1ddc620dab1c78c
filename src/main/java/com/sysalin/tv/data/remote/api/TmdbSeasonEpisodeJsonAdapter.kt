/*
 * Maps one episode object to TmdbSeasonEpisode and back, using three shared Moshi adapters for
 * Int, String and Double values. fromJson reads the eight listed keys in whatever order they
 * arrive and ignores any other key. toJson emits the eight names in the fixed order of options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TmdbSeasonEpisodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbSeasonEpisode>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "season_number",
        "episode_number",
        "name",
        "overview",
        "still_path",
        "air_date",
        "runtime",
        "vote_average"
    )

    /**
     * This adapter is shared by season_number, episode_number and runtime. A fractional number
     * such as 42.5 makes the reader throw instead of rounding.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "seasonNumber")

    /**
     * One String adapter covers name, overview, still_path and air_date. The air date stays text
     * and is not parsed here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * vote_average is read as a Double, so a whole number such as 8 in the JSON reads as 8.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "voteAverage")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TmdbSeasonEpisode").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbSeasonEpisode {
        var seasonNumber: Int? = null
        var episodeNumber: Int? = null
        var name: String? = null
        var overview: String? = null
        var stillPath: String? = null
        var airDate: String? = null
        var runtime: Int? = null
        var voteAverage: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each index here is the key's position in options, so adding a key means extending
            // options, the locals and these branches together.
            when (reader.selectName(options)) {
                0 -> seasonNumber = nullableIntAdapter.fromJson(reader)
                1 -> episodeNumber = nullableIntAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> overview = nullableStringAdapter.fromJson(reader)
                4 -> stillPath = nullableStringAdapter.fromJson(reader)
                5 -> airDate = nullableStringAdapter.fromJson(reader)
                6 -> runtime = nullableIntAdapter.fromJson(reader)
                7 -> voteAverage = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbSeasonEpisode(
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            name = name,
            overview = overview,
            stillPath = stillPath,
            airDate = airDate,
            runtime = runtime,
            voteAverage = voteAverage
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbSeasonEpisode?) {
        // Writing a null episode needs the nullSafe wrapper. The nullable fields go through
        // adapters that accept null, and Moshi's writer drops those null pairs unless
        // serializeNulls is on.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("season_number")
        nullableIntAdapter.toJson(writer, value_.seasonNumber)
        writer.name("episode_number")
        nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("still_path")
        nullableStringAdapter.toJson(writer, value_.stillPath)
        writer.name("air_date")
        nullableStringAdapter.toJson(writer, value_.airDate)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value_.runtime)
        writer.name("vote_average")
        nullableDoubleAdapter.toJson(writer, value_.voteAverage)
        writer.endObject()
    }
}
