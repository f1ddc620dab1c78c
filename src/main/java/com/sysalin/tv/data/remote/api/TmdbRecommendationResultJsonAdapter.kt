/*
 * Converts TmdbRecommendationResult, one movie, show or credit entry, to and from JSON with Moshi.
 * Seventeen keys map to properties: id must be present and non-null, and the rest are optional
 * strings, doubles and an Int read through three shared nullable adapters. fromJson clears one bit
 * of mask0 for each optional key it reads. It then calls the primary constructor if all sixteen
 * were present, or else a reflective constructor that applies defaults, looked up once and kept in
 * constructorRef. toJson writes all seventeen keys in the order of options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbRecommendationResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbRecommendationResult>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "media_type",
        "title",
        "name",
        "original_title",
        "original_name",
        "original_language",
        "overview",
        "poster_path",
        "backdrop_path",
        "release_date",
        "first_air_date",
        "vote_average",
        "vote_count",
        "popularity",
        "character",
        "job"
    )

    /**
     * Non-null adapter used for id alone; the fromJson branch turns a null result into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by all thirteen string properties, from media_type to job; "mediaType" only labels
     * lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mediaType"
    )

    /**
     * Shared by vote_average and popularity, boxed so that JSON null stays null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "voteAverage"
    )

    /**
     * Only vote_count uses it; id goes through intAdapter instead, because a null vote count is
     * allowed and a null id is not.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "voteCount"
    )

    /**
     * Caches the defaults constructor so that reflection runs once per adapter; a race at most
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbRecommendationResult>? = null

    /**
     * The capacity of 46 is 21 for the prefix, 24 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TmdbRecommendationResult").append(')')
    }

    /**
     * All per-object state lives in locals, so one adapter instance can parse every entry of a
     * list in turn.
     */
    override fun fromJson(reader: JsonReader): TmdbRecommendationResult {
        var id: Int? = null
        var mediaType: String? = null
        var title: String? = null
        var name: String? = null
        var originalTitle: String? = null
        var originalName: String? = null
        var originalLanguage: String? = null
        var overview: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var releaseDate: String? = null
        var firstAirDate: String? = null
        var voteAverage: Double? = null
        var voteCount: Int? = null
        var popularity: Double? = null
        var character: String? = null
        var job: String? = null
        // All 32 bits start set. Index n in options is branch n below and bit n here, so inserting
        // a key shifts all three. Bits 1 to 16 are cleared as their keys are read, and bit 0, for
        // id, is never touched because id has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a null value fails here, while an absent key fails after
                    // the loop; either way no result is built without an id.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    mediaType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    originalTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    originalName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    originalLanguage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    posterPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    backdropPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    releaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    firstAirDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    voteAverage = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    voteCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    popularity = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    character = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    job = nullableStringAdapter.fromJson(reader)
                    // job clears bit 16, the highest bit used; the comparison after the loop
                    // depends on exactly bits 1 to 16 being cleared.
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                -1 -> {
                    // The unknown key and its whole value are consumed so that the loop stays
                    // aligned on names.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffe0001 has bits 1 to 16 clear and bit 0 set, meaning every optional key arrived.
        // Example: an entry with only id, title and poster_path leaves mask0 = -1 and ~0x4 and
        // ~0x100 = 0xfffffefb, so the reflective path runs, and the fourteen other optional
        // properties take their default null.
        if (mask0 == 0xfffe0001.toInt()) {
            // The direct path avoids reflection; id is checked once more in case its key never
            // appeared.
            return TmdbRecommendationResult(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                mediaType = mediaType,
                title = title,
                name = name,
                originalTitle = originalTitle,
                originalName = originalName,
                originalLanguage = originalLanguage,
                overview = overview,
                posterPath = posterPath,
                backdropPath = backdropPath,
                releaseDate = releaseDate,
                firstAirDate = firstAirDate,
                voteAverage = voteAverage,
                voteCount = voteCount,
                popularity = popularity,
                character = character,
                job = job
            )
        }
        // The parameter types list the seventeen properties in declaration order: id as a
        // primitive, and the nullable Double and Int ones as boxed types. The mask and the marker
        // follow. A mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor = constructorRef ?: TmdbRecommendationResult::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Double::class.javaObjectType,
            Int::class.javaObjectType,
            Double::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Passing mask0 lets the constructor substitute the default for each property whose bit is
        // still set; null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            mediaType,
            title,
            name,
            originalTitle,
            originalName,
            originalLanguage,
            overview,
            posterPath,
            backdropPath,
            releaseDate,
            firstAirDate,
            voteAverage,
            voteCount,
            popularity,
            character,
            job,
            mask0,
            null
        )
    }

    /**
     * Rejects a null value; callers that may hold null need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: TmdbRecommendationResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so the output carries the same seventeen keys that fromJson
        // reads back.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("media_type")
        nullableStringAdapter.toJson(writer, value_.mediaType)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("original_title")
        nullableStringAdapter.toJson(writer, value_.originalTitle)
        writer.name("original_name")
        nullableStringAdapter.toJson(writer, value_.originalName)
        writer.name("original_language")
        nullableStringAdapter.toJson(writer, value_.originalLanguage)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.posterPath)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdropPath)
        writer.name("release_date")
        nullableStringAdapter.toJson(writer, value_.releaseDate)
        writer.name("first_air_date")
        nullableStringAdapter.toJson(writer, value_.firstAirDate)
        writer.name("vote_average")
        nullableDoubleAdapter.toJson(writer, value_.voteAverage)
        writer.name("vote_count")
        nullableIntAdapter.toJson(writer, value_.voteCount)
        writer.name("popularity")
        nullableDoubleAdapter.toJson(writer, value_.popularity)
        writer.name("character")
        nullableStringAdapter.toJson(writer, value_.character)
        writer.name("job")
        nullableStringAdapter.toJson(writer, value_.job)
        writer.endObject()
    }
}
