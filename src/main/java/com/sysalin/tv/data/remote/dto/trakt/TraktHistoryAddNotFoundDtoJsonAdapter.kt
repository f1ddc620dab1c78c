/*
 * Converts TraktHistoryAddNotFoundDto to and from a JSON object whose movies, shows, seasons and
 * episodes keys each hold a list. Each list is handled by its own adapter, built from Moshi with
 * Types.newParameterizedType, so the element type survives at runtime. fromJson collects each list
 * into a local and builds the DTO after the object closes. toJson writes all four keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TraktHistoryAddNotFoundDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktHistoryAddNotFoundDto>() {
    /**
     * The position of each name is the index that selectName returns, so the branches in fromJson
     * depend on this order: movies is 0 and episodes is 3.
     */
    private val options = JsonReader.Options.of(
        "movies",
        "shows",
        "seasons",
        "episodes",
    )

    /**
     * A raw List type would lose TraktMovieDto, so the parameterized type makes Moshi decode each
     * element with the movie DTO adapter.
     */
    private val nullableListOfTraktMovieDtoAdapter = moshi.adapter<List<TraktMovieDto>?>(
        Types.newParameterizedType(List::class.java, TraktMovieDto::class.java),
        emptySet(),
        "movies",
    )

    private val nullableListOfTraktShowDtoAdapter = moshi.adapter<List<TraktShowDto>?>(
        Types.newParameterizedType(List::class.java, TraktShowDto::class.java),
        emptySet(),
        "shows",
    )

    private val nullableListOfTraktHistorySeasonAddDtoAdapter = moshi.adapter<List<TraktHistorySeasonAddDto>?>(
        Types.newParameterizedType(List::class.java, TraktHistorySeasonAddDto::class.java),
        emptySet(),
        "seasons",
    )

    private val nullableListOfTraktEpisodeDtoAdapter = moshi.adapter<List<TraktEpisodeDto>?>(
        Types.newParameterizedType(List::class.java, TraktEpisodeDto::class.java),
        emptySet(),
        "episodes",
    )

    override fun toString(): String = "GeneratedJsonAdapter(TraktHistoryAddNotFoundDto)"

    override fun fromJson(reader: JsonReader): TraktHistoryAddNotFoundDto? {
        var movies: List<TraktMovieDto>? = null
        var shows: List<TraktShowDto>? = null
        var seasons: List<TraktHistorySeasonAddDto>? = null
        var episodes: List<TraktEpisodeDto>? = null
        reader.beginObject()
        // For input such as {"episodes":[],"extra":1}, episodes becomes an empty list, extra is
        // skipped, and the other three lists stay null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> movies = nullableListOfTraktMovieDtoAdapter.fromJson(reader)
                1 -> shows = nullableListOfTraktShowDtoAdapter.fromJson(reader)
                2 -> seasons = nullableListOfTraktHistorySeasonAddDtoAdapter.fromJson(reader)
                3 -> episodes = nullableListOfTraktEpisodeDtoAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the unmatched name and its value keeps the reader in step, so
                    // an unknown key does not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TraktHistoryAddNotFoundDto(
            movies = movies,
            shows = shows,
            seasons = seasons,
            episodes = episodes,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktHistoryAddNotFoundDto?) {
        // Only a null DTO throws; a DTO whose lists are all null still writes an object with all
        // four names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        nullableListOfTraktMovieDtoAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        nullableListOfTraktShowDtoAdapter.toJson(writer, value_.shows)
        writer.name("seasons")
        nullableListOfTraktHistorySeasonAddDtoAdapter.toJson(writer, value_.seasons)
        writer.name("episodes")
        nullableListOfTraktEpisodeDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
