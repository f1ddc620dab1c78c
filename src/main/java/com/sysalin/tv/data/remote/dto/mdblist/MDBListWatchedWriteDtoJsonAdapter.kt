/*
 * Converts between JSON objects with "movies" and "shows" arrays and MDBListWatchedWriteDto, using
 * list adapters built from the Moshi instance. fromJson clears one mask bit per key it reads and
 * skips any other key. With both keys present it calls the two-list constructor directly.
 * Otherwise a cached reflective constructor receives the mask, so absent lists fall back to their
 * null defaults. toJson writes both keys, movies first.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedWriteDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchedWriteDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi can find an adapter for List of
     * MDBListWriteMovieDto rather than a raw List.
     */
    private val nullableListOfMDBListWriteMovieDtoAdapter: JsonAdapter<List<MDBListWriteMovieDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MDBListWriteMovieDto::class.java),
            emptySet(),
            "movies",
        )
    private val nullableListOfMDBListWriteShowDtoAdapter: JsonAdapter<List<MDBListWriteShowDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MDBListWriteShowDto::class.java),
            emptySet(),
            "shows",
        )

    override fun toString(): String = "GeneratedJsonAdapter(MDBListWatchedWriteDto)"

    override fun fromJson(reader: JsonReader): MDBListWatchedWriteDto {
        var movies: List<MDBListWriteMovieDto>? = null
        var shows: List<MDBListWriteShowDto>? = null
        // Starts as -1 with every bit set. Bit 0 stands for "movies" and bit 1 for "shows", and a
        // bit is cleared once its key is read, even if the value is null.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    movies = this.nullableListOfMDBListWriteMovieDtoAdapter.fromJson(reader)
                    mask = mask and (1L.toInt().inv())
                }
                1 -> {
                    shows = this.nullableListOfMDBListWriteShowDtoAdapter.fromJson(reader)
                    mask = mask and (1L.shl(1).toInt().inv())
                }
                -1 -> {
                    // This branch handles names outside the options, reported as -1. Both the
                    // unmatched name and its value are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"movies":[...]} alone leaves the mask at 0xFFFFFFFE, bit 1 still set, so
        // this test fails and shows is filled from its default below.
        if (mask == 0xFFFFFFFC.toInt()) {
            return MDBListWatchedWriteDto(movies, shows)
        }

        // Looks up the constructor that takes both lists, an int mask and a marker. Set bits tell
        // it which parameters to replace with defaults. The result is cached in constructorRef so
        // the lookup normally runs once.
        val constructor = constructorRef ?: MDBListWatchedWriteDto::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        return constructor.newInstance(movies, shows, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedWriteDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        // A null list is handed to the list adapter as null. Whether the key then appears depends
        // on the writer's serializeNulls setting.
        this.nullableListOfMDBListWriteMovieDtoAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        this.nullableListOfMDBListWriteShowDtoAdapter.toJson(writer, value_.shows)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedWriteDto>? = null
}
