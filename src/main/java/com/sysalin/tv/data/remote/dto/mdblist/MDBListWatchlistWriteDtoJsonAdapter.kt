/*
 * Reads and writes the watchlist write body, with keys movies and shows, as
 * MDBListWatchlistWriteDto. Both keys share one list adapter. fromJson clears one mask bit for
 * each key it reads and skips unknown names. The plain constructor is used when both keys were
 * read; otherwise the mask goes to a defaults constructor that is looked up once by reflection and
 * then cached. toJson always writes movies and then shows.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistWriteDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchlistWriteDto>() {
    /**
     * selectName returns 0 for movies and 1 for shows, which match the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows")

    private val nullableListOfMDBListWatchlistWriteItemDtoAdapter:
        JsonAdapter<List<MDBListWatchlistWriteItemDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MDBListWatchlistWriteItemDto::class.java,
            ),
            emptySet(),
            "movies",
        )

    @Volatile
    private var constructorRef: Constructor<MDBListWatchlistWriteDto>? = null

    /**
     * 46 is the exact length: 21 prefix characters, 24 for the type name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("MDBListWatchlistWriteDto").append(')')
    }

    override fun fromJson(`reader`: JsonReader): MDBListWatchlistWriteDto {
        var movies: List<MDBListWatchlistWriteItemDto>? = null
        var shows: List<MDBListWatchlistWriteItemDto>? = null
        // Bit 0 marks movies as unread and bit 1 marks shows as unread. If an object is empty,
        // both bits stay set and both lists default to null.
        var mask0 = -1
        `reader`.beginObject()
        while (`reader`.hasNext()) {
            when (`reader`.selectName(options)) {
                0 -> {
                    movies = nullableListOfMDBListWatchlistWriteItemDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    shows = nullableListOfMDBListWatchlistWriteItemDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    `reader`.skipName()
                    `reader`.skipValue()
                }
            }
        }
        `reader`.endObject()
        // Only 0xfffffffc, with both low bits cleared, skips reflection. An explicit JSON null
        // still clears its bit and is passed straight to the constructor.
        if (mask0 == 0xfffffffc.toInt()) {
            return MDBListWatchlistWriteDto(
                movies = movies,
                shows = shows,
            )
        }
        // For example, a body with only shows leaves mask0 at 0xfffffffd, so bit 0 tells the
        // defaults constructor to use the movies default.
        val localConstructor = this.constructorRef
        val result =
            if (localConstructor == null) {
                val localConstructor0 =
                    MDBListWatchlistWriteDto::class.java.getDeclaredConstructor(
                            List::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor0
                localConstructor0
            } else {
                localConstructor
        }
        return result.newInstance(
            movies,
            shows,
            /* mask1 = */ mask0,
            /* DefaultConstructorMarker = */ null
        )
    }

    /**
     * Null lists are handed to the nested adapter, and the writer's serializeNulls setting decides
     * whether their keys are written.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListWatchlistWriteDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        nullableListOfMDBListWatchlistWriteItemDtoAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        nullableListOfMDBListWatchlistWriteItemDtoAdapter.toJson(writer, value_.shows)
        writer.endObject()
    }
}
