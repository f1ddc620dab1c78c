/*
 * Converts a TMDB find reply to TmdbFindResponse and back for Moshi. It keeps the movie_results
 * and tv_results arrays and skips any other key. Both arrays hold the same element type, so one
 * list adapter from Moshi reads and writes both. toJson writes movie_results first, then
 * tv_results.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbFindResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbFindResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("movie_results", "tv_results")

    /**
     * This one List<TmdbRecommendationResult> adapter serves both keys, since their element types
     * are the same.
     */
    private val nullableListOfTmdbRecommendationResultAdapter: JsonAdapter<List<TmdbRecommendationResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbRecommendationResult::class.java),
        emptySet(),
        "movie_results"
    )

    /**
     * Capacity 38 is the exact label length: 21 characters of prefix, 16 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TmdbFindResponse").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbFindResponse {
        var movieResults: List<TmdbRecommendationResult>? = null
        var tvResults: List<TmdbRecommendationResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> movieResults = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                1 -> tvResults = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                -1 -> {
                    // selectName consumes no unmatched name, so the name and then its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each list is null when its key is absent, so a reply with neither key gives two nulls.
        return TmdbFindResponse(movieResults = movieResults, tvResults = tvResults)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbFindResponse?) {
        // A null value is refused. Wrap this adapter with nullSafe() to write nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movie_results")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.movieResults)
        writer.name("tv_results")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.tvResults)
        writer.endObject()
    }
}
