/*
 * Turns a show's details object into TmdbTvDetails and back, covering twelve keys that range from
 * plain text and numbers to nested arrays. Building the adapter asks Moshi for five adapters. The
 * two list adapters pass each element to whatever adapter Moshi has for TmdbCompanySearchResult or
 * TmdbNamedEntity. fromJson fills one local per key and builds the value once, at the end of the
 * object. toJson writes the same twelve keys back in the order of options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbTvDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbTvDetails>() {

    /**
     * Each name's position here is the index the fromJson branches match; for example, networks is
     * 9 and production_companies is 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "status", "first_air_date", "last_air_date", "overview", "poster_path", "backdrop_path", "vote_average", "networks", "production_companies", "genres")

    /**
     * id is the only Int field. Its adapter is requested once and reused for every later parse.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * This adapter is used only for vote_average, and a JSON null yields null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "vote_average")

    /**
     * networks and production_companies share this adapter because both hold lists of
     * TmdbCompanySearchResult.
     */
    private val nullableListOfTmdbCompanySearchResultAdapter: JsonAdapter<List<TmdbCompanySearchResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbCompanySearchResult::class.java),
        emptySet(),
        "networks"
    )

    private val nullableListOfTmdbNamedEntityAdapter: JsonAdapter<List<TmdbNamedEntity>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbNamedEntity::class.java),
        emptySet(),
        "genres"
    )

    /**
     * 35 = 21 + 13 + 1 characters, the exact length of the text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TmdbTvDetails").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbTvDetails {
        var id: Int? = null
        var name: String? = null
        var status: String? = null
        var firstAirDate: String? = null
        var lastAirDate: String? = null
        var overview: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var voteAverage: Double? = null
        var networks: List<TmdbCompanySearchResult>? = null
        var productionCompanies: List<TmdbCompanySearchResult>? = null
        var genres: List<TmdbNamedEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> status = nullableStringAdapter.fromJson(reader)
                3 -> firstAirDate = nullableStringAdapter.fromJson(reader)
                4 -> lastAirDate = nullableStringAdapter.fromJson(reader)
                5 -> overview = nullableStringAdapter.fromJson(reader)
                6 -> posterPath = nullableStringAdapter.fromJson(reader)
                7 -> backdropPath = nullableStringAdapter.fromJson(reader)
                8 -> voteAverage = nullableDoubleAdapter.fromJson(reader)
                // An empty array gives an empty list, while a missing or null key leaves null, so
                // the two cases can still be told apart after parsing.
                9 -> networks = nullableListOfTmdbCompanySearchResultAdapter.fromJson(reader)
                10 -> productionCompanies = nullableListOfTmdbCompanySearchResultAdapter.fromJson(reader)
                11 -> genres = nullableListOfTmdbNamedEntityAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object, ready for any enclosing
        // adapter that continues reading.
        reader.endObject()
        return TmdbTvDetails(id = id, name = name, status = status, firstAirDate = firstAirDate, lastAirDate = lastAirDate, overview = overview, posterPath = posterPath, backdropPath = backdropPath, voteAverage = voteAverage, networks = networks, productionCompanies = productionCompanies, genres = genres)
    }

    /**
     * Mirrors fromJson: a parsed value written back gives the same twelve keys, but keys that were
     * skipped on reading do not reappear.
     */
    override fun toJson(writer: JsonWriter, value_: TmdbTvDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("first_air_date")
        nullableStringAdapter.toJson(writer, value_.firstAirDate)
        writer.name("last_air_date")
        nullableStringAdapter.toJson(writer, value_.lastAirDate)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.posterPath)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdropPath)
        writer.name("vote_average")
        nullableDoubleAdapter.toJson(writer, value_.voteAverage)
        writer.name("networks")
        nullableListOfTmdbCompanySearchResultAdapter.toJson(writer, value_.networks)
        writer.name("production_companies")
        nullableListOfTmdbCompanySearchResultAdapter.toJson(writer, value_.productionCompanies)
        writer.name("genres")
        nullableListOfTmdbNamedEntityAdapter.toJson(writer, value_.genres)
        writer.endObject()
    }
}
