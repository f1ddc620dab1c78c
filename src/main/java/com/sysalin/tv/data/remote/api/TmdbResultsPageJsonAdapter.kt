/*
 * Reads and writes TmdbResultsPage with Moshi's streaming reader and writer, handling only the
 * keys page, total_pages and results. The Moshi passed in supplies the Int and list adapters once,
 * when the adapter is built. fromJson then walks one JSON object, sends each known key to its
 * adapter and skips the rest. toJson writes the three keys back in the same order as options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbResultsPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbResultsPage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("page", "total_pages", "results")

    /**
     * One Int adapter serves both page and total_pages, and a JSON null reads as null rather than
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "page")

    private val nullableListOfTmdbRecommendationResultAdapter: JsonAdapter<List<TmdbRecommendationResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbRecommendationResult::class.java),
        emptySet(),
        "results"
    )

    /**
     * A capacity of 37 is the exact length of the text: 21 characters for "GeneratedJsonAdapter(",
     * 15 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TmdbResultsPage").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbResultsPage {
        var page: Int? = null
        var totalPages: Int? = null
        var results: List<TmdbRecommendationResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so branches 0, 1 and 2 must stay in
            // step with that list. A repeated key overwrites the earlier value. An unknown key
            // gives -1, and the key and its value are skipped.
            when (reader.selectName(options)) {
                0 -> page = nullableIntAdapter.fromJson(reader)
                1 -> totalPages = nullableIntAdapter.fromJson(reader)
                2 -> results = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbResultsPage(page = page, totalPages = totalPages, results = results)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbResultsPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        nullableIntAdapter.toJson(writer, value_.page)
        writer.name("total_pages")
        nullableIntAdapter.toJson(writer, value_.totalPages)
        writer.name("results")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
