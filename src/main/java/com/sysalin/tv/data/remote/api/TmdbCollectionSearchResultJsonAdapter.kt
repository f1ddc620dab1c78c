/*
 * Converts one collection from a TMDB collection search reply to TmdbCollectionSearchResult and
 * back for Moshi. fromJson requires id and clears one mask bit for each optional key it meets. It
 * then calls either the plain constructor, when every optional key appeared, or a reflective
 * defaults constructor that it caches in constructorRef. toJson writes all five keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCollectionSearchResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionSearchResult>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "overview",
        "poster_path",
        "backdrop_path"
    )

    /**
     * Adapter for the required id. A JSON null it returns becomes an error in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * This one string adapter serves name, overview, poster_path and backdrop_path.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<TmdbCollectionSearchResult>? = null

    /**
     * Capacity 48 is the exact label length: 21 characters of prefix, 26 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionSearchResult").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbCollectionSearchResult {
        var id: Int? = null
        var name: String? = null
        var overview: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        // All bits start set. Bit i maps to constructor parameter i, and a set bit asks for that
        // parameter's default. Bit 0 is id, which has no default and is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "id": null fails here through Util.unexpectedNull, even though a missing id
                    // is only caught after the loop.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, marking name as supplied. The next branches clear
                    // bits 2, 3 and 4 in turn.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    posterPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    backdropPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so the name is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 leaves only bit 0 and bits 5 and up set, so name, overview, posterPath and
        // backdropPath all appeared. Example: {"id":1,"name":"A"} gives 0xfffffffd, which fails
        // this test, so overview, posterPath and backdropPath take their defaults.
        if (mask0 == 0xffffffe1.toInt()) {
            return TmdbCollectionSearchResult(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                overview = overview,
                posterPath = posterPath,
                backdropPath = backdropPath
            )
        }
        // Kotlin's defaults constructor takes the five properties, then the Int mask, then a
        // marker parameter. Each set bit in the mask selects the declared default for that
        // parameter.
        val localConstructor = constructorRef ?: TmdbCollectionSearchResult::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // An id key that never appeared fails here through Util.missingProperty. The trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            overview,
            posterPath,
            backdropPath,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionSearchResult?) {
        // A null value is refused here. Callers needing null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.posterPath)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdropPath)
        writer.endObject()
    }
}
