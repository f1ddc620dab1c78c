/*
 * Reads and writes TmdbExternalIds for Moshi. It keeps only imdb_id and skips every other outside
 * id in the object. toJson writes imdb_id as the single key.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TmdbExternalIdsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbExternalIds>() {

    /**
     * imdb_id is the only name matched. Every other key returns -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imdb_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imdb_id")

    /**
     * Capacity 37 is the exact label length: 21 characters of prefix, 15 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TmdbExternalIds").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbExternalIds {
        var imdbId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> imdbId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name is still unread, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent or null imdb_id both give imdbId = null.
        return TmdbExternalIds(imdbId = imdbId)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbExternalIds?) {
        // A null value is refused. Callers wrap this adapter with nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imdb_id")
        nullableStringAdapter.toJson(writer, value_.imdbId)
        writer.endObject()
    }
}
