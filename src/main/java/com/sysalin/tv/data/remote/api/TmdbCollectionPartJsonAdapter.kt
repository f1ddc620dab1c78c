/*
 * Turns one movie entry of a TMDB collection into a TmdbCollectionPart and back for Moshi.
 * fromJson reads the known keys into locals and requires id. It records in a bit mask which
 * optional properties appeared. It then builds the object through the plain constructor when all
 * of them appeared, or otherwise through a cached reflective constructor that applies the declared
 * defaults for the absent ones. toJson writes all eight keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCollectionPartJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionPart>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "original_title",
        "overview",
        "poster_path",
        "backdrop_path",
        "release_date",
        "vote_average"
    )

    /**
     * Adapter for the required id. It can still return null for a JSON null, and fromJson turns
     * that into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * This one string adapter serves all six string properties: title, original_title, overview,
     * poster_path, backdrop_path and release_date.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Boxed Double type, so a JSON null for vote_average reads as null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "voteAverage"
    )

    @Volatile
    private var constructorRef: Constructor<TmdbCollectionPart>? = null

    /**
     * Capacity 40 is the exact label length: 21 characters of prefix, 18 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionPart").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbCollectionPart {
        var id: Int? = null
        var title: String? = null
        var originalTitle: String? = null
        var overview: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var releaseDate: String? = null
        var voteAverage: Double? = null
        // Bit i stands for constructor parameter i and starts set, which means "use the default".
        // Reading a key clears its bit. id is parameter 0 and has no default, so bit 0 is never
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id fails at once through Util.unexpectedNull, instead of
                    // waiting for the missing-id check after the loop.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd is every bit except bit 1, so this marks title (parameter 1) as
                    // supplied. Each later branch clears the next bit in the same way, up to bit 7
                    // for voteAverage.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    originalTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    posterPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    backdropPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    releaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    voteAverage = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // selectName consumes no name when it returns -1, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 means bits 1 to 7 are all cleared: every optional key was present, even if
        // its value was null, so no default is needed. Example: {"id":5,"title":"X"} leaves mask0
        // at 0xfffffffd, which fails this test and takes the path below.
        if (mask0 == 0xffffff01.toInt()) {
            return TmdbCollectionPart(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title,
                originalTitle = originalTitle,
                overview = overview,
                posterPath = posterPath,
                backdropPath = backdropPath,
                releaseDate = releaseDate,
                voteAverage = voteAverage
            )
        }
        // This is Kotlin's defaults constructor: the eight properties, then the Int mask, then a
        // marker parameter. Each set bit makes that parameter take its declared default, which is
        // null for every optional property here.
        val localConstructor = constructorRef ?: TmdbCollectionPart::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // id is checked again here because its key may never have appeared; an absent id fails
        // through Util.missingProperty. The final null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title,
            originalTitle,
            overview,
            posterPath,
            backdropPath,
            releaseDate,
            voteAverage,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionPart?) {
        // A null value is refused. Callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        // Null properties are passed on as JSON nulls. Whether they reach the output depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("original_title")
        nullableStringAdapter.toJson(writer, value_.originalTitle)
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
        writer.endObject()
    }
}
