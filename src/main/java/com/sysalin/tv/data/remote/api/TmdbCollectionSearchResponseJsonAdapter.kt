/*
 * Maps a TMDB collection search reply to TmdbCollectionSearchResponse and back for Moshi. Only the
 * results array is kept, and every other key in the reply is skipped. Each array element is read
 * and written by the list adapter obtained from Moshi, which uses the element type's own adapter.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbCollectionSearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionSearchResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * The parameterized List<TmdbCollectionSearchResult> type makes Moshi supply a list adapter
     * that decodes each element as a TmdbCollectionSearchResult.
     */
    private val nullableListOfTmdbCollectionSearchResultAdapter: JsonAdapter<List<TmdbCollectionSearchResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbCollectionSearchResult::class.java),
        emptySet(),
        "results"
    )

    /**
     * Capacity 50 is the exact label length: 21 characters of prefix, 28 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionSearchResponse").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbCollectionSearchResponse {
        var results: List<TmdbCollectionSearchResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> results = nullableListOfTmdbCollectionSearchResultAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is not consumed by selectName, so its name and value are both
                    // skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A reply without a results key gives results = null, not an empty list.
        return TmdbCollectionSearchResponse(results = results)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionSearchResponse?) {
        // A null value is refused. Wrap this adapter with nullSafe() to write nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        nullableListOfTmdbCollectionSearchResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
