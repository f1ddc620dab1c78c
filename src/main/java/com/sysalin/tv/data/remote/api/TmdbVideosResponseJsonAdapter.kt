/*
 * Converts a videos response to TmdbVideosResponse and back, keeping results as its only key. Each
 * element of that array is handed to the TmdbVideoResult adapter that Moshi provides, and any
 * other top-level key is skipped when reading.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbVideosResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbVideosResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("results")

    private val nullableListOfTmdbVideoResultAdapter: JsonAdapter<List<TmdbVideoResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbVideoResult::class.java),
        emptySet(),
        "results"
    )

    /**
     * 40 = 21 + 18 + 1 characters, the exact length of the text.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmdbVideosResponse").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbVideosResponse {
        var results: List<TmdbVideoResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A results key that holds null, or no results key at all, leaves results null; an
                // empty array gives an empty list.
                0 -> results = nullableListOfTmdbVideoResultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbVideosResponse(results = results)
    }

    /**
     * Throws for a null value rather than writing a JSON null. A value read by fromJson writes
     * back as an object with just the results key.
     */
    override fun toJson(writer: JsonWriter, value_: TmdbVideosResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        nullableListOfTmdbVideoResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
