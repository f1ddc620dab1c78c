/*
 * Converts MDBListWatchedNotFoundDto to and from a JSON object with up to four list-valued keys.
 * Unknown keys are skipped. A bitmask tracks which of the four keys were read, and it decides
 * between a direct constructor call and the reflective default-argument constructor held in
 * constructorRef. toJson always emits the four names in declaration order through the same list
 * adapter.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedNotFoundDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MDBListWatchedNotFoundDto>() {
    /**
     * The position in this list is the index returned by selectName and matched in fromJson:
     * movies 0, shows 1, seasons 2, episodes 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows", "seasons", "episodes")

    /**
     * One adapter serves all four fields. Because the element type is Any, Moshi turns each
     * element into a map, list, string, Double, boolean or null.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Any::class.java),
        emptySet(),
        "movies",
    )

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedNotFoundDto>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("MDBListWatchedNotFoundDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListWatchedNotFoundDto? {
        var movies: List<Any>? = null
        var shows: List<Any>? = null
        var seasons: List<Any>? = null
        var episodes: List<Any>? = null
        // Bits 0 to 3 stand for movies, shows, seasons and episodes; reading a key clears its bit
        // whatever its value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    movies = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    shows = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    seasons = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    episodes = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 to 3 are all cleared. If only movies and episodes appear, mask0 is -1
        // and ~1 and ~8 = -10, so shows and seasons fall to their defaults through the reflective
        // path.
        if (mask0 == -16) {
            return MDBListWatchedNotFoundDto(
                movies = movies,
                shows = shows,
                seasons = seasons,
                episodes = episodes,
            )
        } else {
            // Six parameter types are needed here: the four lists, the Int mask and the marker
            // type. If they do not match the DTO's default-argument constructor, the lookup fails
            // at runtime.
            val localConstructor: Constructor<MDBListWatchedNotFoundDto> = constructorRef ?:
                MDBListWatchedNotFoundDto::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                movies,
                shows,
                seasons,
                episodes,
                mask0,
                null,
            )
        }
    }

    /**
     * A null DTO throws. Every key is named, and null lists are emitted or dropped according to
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListWatchedNotFoundDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        nullableListOfAnyAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        nullableListOfAnyAdapter.toJson(writer, value_.shows)
        writer.name("seasons")
        nullableListOfAnyAdapter.toJson(writer, value_.seasons)
        writer.name("episodes")
        nullableListOfAnyAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
