/*
 * Converts watched-count JSON objects to MDBListWatchedCountsDto and back with Moshi. fromJson
 * matches each key against a fixed name table and reads known values through one shared nullable
 * Int adapter. It records the fields it has seen in a bitmask. That mask decides between a direct
 * constructor call and a reflective call to Kotlin's default-argument constructor, which is cached
 * in constructorRef. toJson writes the four fields in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedCountsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchedCountsDto>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the 0 to 3
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows", "seasons", "episodes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "movies")

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedCountsDto>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("MDBListWatchedCountsDto").append(')') }

    override fun fromJson(reader: JsonReader): MDBListWatchedCountsDto {
        var movies: Int? = null
        var shows: Int? = null
        var seasons: Int? = null
        var episodes: Int? = null
        // Every bit starts set and each key read clears its own bit, so a bit left set marks a
        // missing field; an explicit JSON null still clears it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    movies = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0001.inv())
                }

                1 -> {
                    shows = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0002.inv())
                }

                2 -> {
                    seasons = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0004.inv())
                }

                3 -> {
                    episodes = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0008.inv())
                }
            }
        }
        reader.endObject()
        // True only when all four low bits are cleared. Example: {"movies":3} leaves 0xfffffffe,
        // so the reflective path runs and shows, seasons and episodes take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return MDBListWatchedCountsDto(
                movies = movies,
                shows = shows,
                seasons = seasons,
                episodes = episodes,
            )
        } else {
            val localConstructor: Constructor<MDBListWatchedCountsDto> = this.constructorRef ?:
                    MDBListWatchedCountsDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // mask0 fills the Int parameter and null fills the marker slot; each set bit tells the
            // constructor to use that argument's declared default.
            return localConstructor.newInstance(
                movies,
                shows,
                seasons,
                episodes,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedCountsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether nulls reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("movies")
        this.nullableIntAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        this.nullableIntAdapter.toJson(writer, value_.shows)
        writer.name("seasons")
        this.nullableIntAdapter.toJson(writer, value_.seasons)
        writer.name("episodes")
        this.nullableIntAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
