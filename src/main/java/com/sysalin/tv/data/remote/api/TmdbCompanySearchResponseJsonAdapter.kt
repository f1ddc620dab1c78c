/*
 * Maps a TMDB company search reply to TmdbCompanySearchResponse and back for Moshi, keeping only
 * the results array. fromJson skips any other key. toJson writes results as the single key.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbCompanySearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCompanySearchResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * The parameterized List<TmdbCompanySearchResult> type lets Moshi build a list adapter that
     * decodes each element as a TmdbCompanySearchResult.
     */
    private val nullableListOfTmdbCompanySearchResultAdapter: JsonAdapter<List<TmdbCompanySearchResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbCompanySearchResult::class.java),
        emptySet(),
        "results"
    )

    /**
     * Capacity 47 is the exact label length: 21 characters of prefix, 25 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TmdbCompanySearchResponse").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbCompanySearchResponse {
        var results: List<TmdbCompanySearchResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> results = nullableListOfTmdbCompanySearchResultAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name and its value
                    // are skipped separately.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no results key present, results stays null, not an empty list.
        return TmdbCompanySearchResponse(results = results)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCompanySearchResponse?) {
        // A null value is refused. Wrap this adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        nullableListOfTmdbCompanySearchResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
