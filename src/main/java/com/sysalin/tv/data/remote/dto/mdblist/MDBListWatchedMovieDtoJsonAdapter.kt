/*
 * Reads and writes MDBListWatchedMovieDto as a JSON object with the keys last_watched_at and
 * movie, handing each value to an adapter taken from the Moshi instance. fromJson records in a
 * bitmask which keys were seen. It then calls either the plain constructor or the Kotlin
 * default-argument constructor, which is found by reflection and cached in constructorRef. toJson
 * writes both keys back in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedMovieDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MDBListWatchedMovieDto>() {
    /**
     * The indexes match the when branches in fromJson: 0 is last_watched_at and 1 is movie, and
     * any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("last_watched_at", "movie")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastWatchedAt")

    private val nullableMDBListSyncMovieDtoAdapter: JsonAdapter<MDBListSyncMovieDto?> =
        moshi.adapter(MDBListSyncMovieDto::class.java, emptySet(), "movie")

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedMovieDto>? = null

    /**
     * The capacity of 44 is the exact length of "GeneratedJsonAdapter(" (21) plus the class name
     * (22) plus ")" (1).
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MDBListWatchedMovieDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListWatchedMovieDto? {
        var lastWatchedAt: String? = null
        var movie: MDBListSyncMovieDto? = null
        // All bits start set, and each key read clears its bit (bit 0 for lastWatchedAt, bit 1 for
        // movie), even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lastWatchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    movie = nullableMDBListSyncMovieDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both low bits were cleared, so every parameter was supplied. If only movie is
        // present, mask0 is -1 and ~2 = -3, so the else branch runs and lastWatchedAt takes its
        // default.
        if (mask0 == -4) {
            return MDBListWatchedMovieDto(
                lastWatchedAt = lastWatchedAt,
                movie = movie,
            )
        } else {
            // This is looked up once and then reused; the set bits in mask0 tell this constructor
            // which parameters to default, and the trailing null fills its marker parameter.
            val localConstructor: Constructor<MDBListWatchedMovieDto> = constructorRef ?:
                MDBListWatchedMovieDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    MDBListSyncMovieDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                lastWatchedAt,
                movie,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedMovieDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_watched_at")
        nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.name("movie")
        nullableMDBListSyncMovieDtoAdapter.toJson(writer, value_.movie)
        writer.endObject()
    }
}
