/*
 * Converts TmdbNamedEntity to and from JSON with Moshi. The name and the three image paths go
 * through one shared nullable string adapter, and the items list goes through a list adapter for
 * TmdbRecommendationResult. fromJson reads each known key, drops unknown ones and calls the
 * primary constructor directly. toJson writes all five keys in the same order as options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbNamedEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbNamedEntity>() {

    /**
     * Indices 0 to 4 here are the branch numbers in fromJson, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "logo_path", "poster_path", "backdrop_path", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The rules for each list element live in Moshi's adapter for TmdbRecommendationResult, which
     * this adapter only wraps in a list.
     */
    private val nullableListOfTmdbRecommendationResultAdapter: JsonAdapter<List<TmdbRecommendationResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbRecommendationResult::class.java),
        emptySet(),
        "items"
    )

    /**
     * The capacity of 37 is 21 for the prefix, 15 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TmdbNamedEntity").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbNamedEntity {
        var name: String? = null
        var logoPath: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var items: List<TmdbRecommendationResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, since each branch simply reassigns.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> logoPath = nullableStringAdapter.fromJson(reader)
                2 -> posterPath = nullableStringAdapter.fromJson(reader)
                3 -> backdropPath = nullableStringAdapter.fromJson(reader)
                4 -> items = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                -1 -> {
                    // A key outside options is consumed together with its value, so the next
                    // hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbNamedEntity(name = name, logoPath = logoPath, posterPath = posterPath, backdropPath = backdropPath, items = items)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbNamedEntity?) {
        // Rejects a null value; callers that may hold null need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("logo_path")
        nullableStringAdapter.toJson(writer, value_.logoPath)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.posterPath)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdropPath)
        writer.name("items")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
