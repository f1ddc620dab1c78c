/*
 * Reads and writes TraktListMutationCountDto as a JSON object of five optional counts: movies,
 * shows, seasons, episodes and people. fromJson stores each known key in a local and clears that
 * key's bit in a mask. When all five keys were seen it calls the constructor directly. Otherwise
 * it calls the cached defaults constructor with the mask, so the missing counts get their null
 * defaults. toJson writes the five keys in the same order as options.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListMutationCountDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktListMutationCountDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "movies",
        "shows",
        "seasons",
        "episodes",
        "people"
    )

    /**
     * This single Int? adapter serves all five counts; the label passed here does not tie it to
     * movies. A value that cannot be read as an Int fails the read.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "movies"
    )

    @Volatile
    private var constructorRef: Constructor<TraktListMutationCountDto>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TraktListMutationCountDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktListMutationCountDto {
        var movies: Int? = null
        var shows: Int? = null
        var seasons: Int? = null
        var episodes: Int? = null
        var people: Int? = null
        // Bit i stands for options index i; a set bit means that key has not been seen yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    movies = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    shows = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    seasons = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    episodes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    people = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits cleared. Example: {"movies":2,"shows":0} leaves
        // 0xfffffffc, so seasons, episodes and people come from the defaults constructor as null.
        if (mask0 == 0xffffffe0.toInt()) {
            return TraktListMutationCountDto(
                movies = movies,
                shows = shows,
                seasons = seasons,
                episodes = episodes,
                people = people
            )
        }
        // The parameter types must match the primary constructor in order, followed by the int
        // mask and the marker. Adding a count means adding it here, in options, in a new branch
        // that clears the next bit, and in the all-present check.
        val localConstructor = constructorRef ?: TraktListMutationCountDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            movies,
            shows,
            seasons,
            episodes,
            people,
            mask0,
            null
        )
    }

    /**
     * Null counts still pass through the adapter as JSON null; whether their keys appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktListMutationCountDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        nullableIntAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        nullableIntAdapter.toJson(writer, value_.shows)
        writer.name("seasons")
        nullableIntAdapter.toJson(writer, value_.seasons)
        writer.name("episodes")
        nullableIntAdapter.toJson(writer, value_.episodes)
        writer.name("people")
        nullableIntAdapter.toJson(writer, value_.people)
        writer.endObject()
    }
}
