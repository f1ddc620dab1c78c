/*
 * Converts TmdbMovieDetails to and from JSON with Moshi. Scalars go through shared nullable
 * adapters, while the collection, the company list and the genre list go through adapters Moshi
 * supplies for those types. fromJson visits each key once, ignores keys not in options and builds
 * the object with the primary constructor, so no presence mask or reflective constructor is
 * involved. toJson writes all eleven keys in a fixed order. Neither method keeps state between
 * calls beyond the adapters built when the instance is created.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbMovieDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbMovieDetails>() {

    /**
     * Index order here must match the when-branches in fromJson, from "id" at 0 to "genres" at 10;
     * reordering one without the other puts values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "overview", "poster_path", "backdrop_path", "release_date", "vote_average", "runtime", "belongs_to_collection", "production_companies", "genres")

    /**
     * Shared by id and runtime; the "id" label only names the field in a failed adapter lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by title, overview, poster_path, backdrop_path and release_date.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Reads vote_average into a boxed Double so that a JSON null stays null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "vote_average")

    /**
     * Parsing of the nested collection object is left to whatever adapter Moshi holds for
     * TmdbCollectionSearchResult.
     */
    private val nullableTmdbCollectionSearchResultAdapter: JsonAdapter<TmdbCollectionSearchResult?> = moshi.adapter(TmdbCollectionSearchResult::class.java, emptySet(), "belongs_to_collection")

    private val nullableListOfTmdbCompanySearchResultAdapter: JsonAdapter<List<TmdbCompanySearchResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbCompanySearchResult::class.java),
        emptySet(),
        "production_companies"
    )

    private val nullableListOfTmdbNamedEntityAdapter: JsonAdapter<List<TmdbNamedEntity>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbNamedEntity::class.java),
        emptySet(),
        "genres"
    )

    /**
     * The capacity of 38 is the exact length of the text: 21 for the prefix, 16 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TmdbMovieDetails").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbMovieDetails {
        var id: Int? = null
        var title: String? = null
        var overview: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var releaseDate: String? = null
        var voteAverage: Double? = null
        var runtime: Int? = null
        var belongsToCollection: TmdbCollectionSearchResult? = null
        var productionCompanies: List<TmdbCompanySearchResult>? = null
        var genres: List<TmdbNamedEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index, or -1 for a key outside options; a repeated
            // key overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> overview = nullableStringAdapter.fromJson(reader)
                3 -> posterPath = nullableStringAdapter.fromJson(reader)
                4 -> backdropPath = nullableStringAdapter.fromJson(reader)
                5 -> releaseDate = nullableStringAdapter.fromJson(reader)
                6 -> voteAverage = nullableDoubleAdapter.fromJson(reader)
                7 -> runtime = nullableIntAdapter.fromJson(reader)
                8 -> belongsToCollection = nullableTmdbCollectionSearchResultAdapter.fromJson(reader)
                9 -> productionCompanies = nullableListOfTmdbCompanySearchResultAdapter.fromJson(reader)
                10 -> genres = nullableListOfTmdbNamedEntityAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed: skipName consumes the unknown key and skipValue
                    // consumes the whole value after it, nested objects included, which keeps the
                    // loop aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so that the reader leaves this object before the caller
        // continues reading.
        reader.endObject()
        return TmdbMovieDetails(id = id, title = title, overview = overview, posterPath = posterPath, backdropPath = backdropPath, releaseDate = releaseDate, voteAverage = voteAverage, runtime = runtime, belongsToCollection = belongsToCollection, productionCompanies = productionCompanies, genres = genres)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbMovieDetails?) {
        // Rejects a null value; wrapping with nullSafe writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether a null property appears in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.posterPath)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdropPath)
        writer.name("release_date")
        nullableStringAdapter.toJson(writer, value_.releaseDate)
        writer.name("vote_average")
        nullableDoubleAdapter.toJson(writer, value_.voteAverage)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value_.runtime)
        writer.name("belongs_to_collection")
        nullableTmdbCollectionSearchResultAdapter.toJson(writer, value_.belongsToCollection)
        writer.name("production_companies")
        nullableListOfTmdbCompanySearchResultAdapter.toJson(writer, value_.productionCompanies)
        writer.name("genres")
        nullableListOfTmdbNamedEntityAdapter.toJson(writer, value_.genres)
        writer.endObject()
    }
}
