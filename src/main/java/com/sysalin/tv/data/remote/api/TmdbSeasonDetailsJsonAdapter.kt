/*
 * Converts between a season's JSON object and TmdbSeasonDetails, keeping only the episodes array.
 * Each element of that array goes to the adapter Moshi provides for TmdbSeasonEpisode. Other keys
 * of the season object are read past and lost, so writing a parsed value back yields only the
 * episodes key.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbSeasonDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbSeasonDetails>() {

    private val options: JsonReader.Options = JsonReader.Options.of("episodes")

    private val nullableListOfTmdbSeasonEpisodeAdapter: JsonAdapter<List<TmdbSeasonEpisode>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbSeasonEpisode::class.java),
        emptySet(),
        "episodes"
    )

    /**
     * 39 = 21 + 17 + 1 characters, the exact length of the returned text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TmdbSeasonDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbSeasonDetails {
        var episodes: List<TmdbSeasonEpisode>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing or null episodes key leaves the list null rather than empty, so code
                // reading the result has to handle both.
                0 -> episodes = nullableListOfTmdbSeasonEpisodeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbSeasonDetails(episodes = episodes)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbSeasonDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("episodes")
        nullableListOfTmdbSeasonEpisodeAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
