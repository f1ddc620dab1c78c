/*
 * Reads and writes the watchlist page JSON object, with keys movies, shows and pagination, as
 * MDBListWatchlistPageDto. fromJson makes one pass over the object and hands each known key to a
 * nested adapter. It records the keys it has seen in a bit mask, and the mask chooses between the
 * plain constructor and a reflective defaults constructor that is cached in constructorRef. toJson
 * always writes the three keys in this fixed order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistPageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchlistPageDto>() {
    /**
     * selectName returns the position of a name in this list, so the 0, 1 and 2 branches in
     * fromJson depend on this order. A name not in the list gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "movies",
            "shows",
            "pagination",
        )

    /**
     * A single adapter serves both movies and shows because both have the same element type. The
     * trailing name only labels error messages.
     */
    private val nullableListOfMDBListWatchlistItemDtoAdapter:
        JsonAdapter<List<MDBListWatchlistItemDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MDBListWatchlistItemDto::class.java,
            ),
            emptySet(),
            "movies",
        )

    private val nullableMDBListPaginationDtoAdapter: JsonAdapter<MDBListPaginationDto?> =
        moshi.adapter(
            MDBListPaginationDto::class.java,
            emptySet(),
            "pagination",
        )

    /**
     * Volatile, so a constructor cached by one thread is seen by other threads. It stays null
     * until some input leaves out a key.
     */
    @Volatile
    private var constructorRef: Constructor<MDBListWatchlistPageDto>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MDBListWatchlistPageDto").append(')')
    }

    override fun fromJson(`reader`: JsonReader): MDBListWatchlistPageDto {
        var movies: List<MDBListWatchlistItemDto>? = null
        var shows: List<MDBListWatchlistItemDto>? = null
        var pagination: MDBListPaginationDto? = null
        // Bits 0, 1 and 2 stand for movies, shows and pagination. A set bit means the key was not
        // read, so that parameter takes its declared default.
        var mask0 = -1
        `reader`.beginObject()
        while (`reader`.hasNext()) {
            when (`reader`.selectName(options)) {
                0 -> {
                    movies = nullableListOfMDBListWatchlistItemDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    shows = nullableListOfMDBListWatchlistItemDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    pagination = nullableMDBListPaginationDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    `reader`.skipName()
                    `reader`.skipValue()
                }
            }
        }
        `reader`.endObject()
        // 0xfffffff8 is -1 with its low three bits cleared, which means all three keys were
        // present and no default is needed.
        if (mask0 == 0xfffffff8.toInt()) {
            return MDBListWatchlistPageDto(
                movies = movies,
                shows = shows,
                pagination = pagination,
            )
        }
        // For example, input with only movies leaves mask0 at 0xfffffffe, so the defaults
        // constructor uses the defaults for shows and pagination in place of the nulls passed for
        // them.
        val localConstructor = this.constructorRef
        val result =
            if (localConstructor == null) {
                val localConstructor0 =
                    MDBListWatchlistPageDto::class.java.getDeclaredConstructor(
                            List::class.java,
                            List::class.java,
                            MDBListPaginationDto::class.java,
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
            pagination,
            /* mask1 = */ mask0,
            /* DefaultConstructorMarker = */ null
        )
    }

    /**
     * Null fields still go through the nested adapters, so whether their keys appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListWatchlistPageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies")
        nullableListOfMDBListWatchlistItemDtoAdapter.toJson(writer, value_.movies)
        writer.name("shows")
        nullableListOfMDBListWatchlistItemDtoAdapter.toJson(writer, value_.shows)
        writer.name("pagination")
        nullableMDBListPaginationDtoAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
