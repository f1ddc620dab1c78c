/*
 * Converts TraktListItemsMutationRequestDto to and from a JSON object with "movies" and "shows"
 * keys, and hands each list to an adapter obtained from Moshi. fromJson reads the keys in any
 * order and records in a bitmask which ones appeared. If both appeared it calls the plain
 * constructor; otherwise it calls a reflective synthetic constructor so Kotlin defaults fill the
 * missing fields. toJson names both keys in a fixed order and passes each value, null or not, to
 * its list adapter.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class TraktListItemsMutationRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<TraktListItemsMutationRequestDto>() {

    companion object {
        /**
         * The order here sets the selectName indices, 0 for movies and 1 for shows, so reordering
         * these names means changing the when branches in fromJson to match.
         */
        private val OPTIONS = JsonReader.Options.of("movies", "shows")
    }

    private val nullableListOfTraktListMovieRequestItemDtoAdapter: JsonAdapter<List<TraktListMovieRequestItemDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TraktListMovieRequestItemDto::class.java), emptySet(), "movies")
    private val nullableListOfTraktListShowRequestItemDtoAdapter: JsonAdapter<List<TraktListShowRequestItemDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TraktListShowRequestItemDto::class.java), emptySet(), "shows")

    @Volatile
    private var constructorRef: Constructor<TraktListItemsMutationRequestDto>? = null

    override fun fromJson(reader: JsonReader): TraktListItemsMutationRequestDto {
        var movies: List<TraktListMovieRequestItemDto>? = null
        var shows: List<TraktListShowRequestItemDto>? = null
        // The mask starts with every bit set. Bit 0 is cleared (and -2) when movies is read and
        // bit 1 (and -3) when shows is read, so seeing both gives -1 & ~1 & ~2 = -4.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(OPTIONS)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0    -> { movies = nullableListOfTraktListMovieRequestItemDtoAdapter.fromJson(reader); mask = mask and -2 }
                1    -> { shows = nullableListOfTraktListShowRequestItemDtoAdapter.fromJson(reader); mask = mask and -3 }
            }
        }
        reader.endObject()

        // Example: if only "movies" is present, the mask ends at -2, not -4. The synthetic
        // constructor then runs with bit 1 still set, which tells it to use the default for shows.
        // A repeated key overwrites the earlier value and leaves the mask unchanged.
        if (mask == -4) {
            return TraktListItemsMutationRequestDto(
                movies = movies,
                shows = shows
            )
        } else {
            // The reflective lookup happens once and is then cached; @Volatile makes the cached
            // reference visible to other threads that use this adapter.
            val localConstructor = constructorRef
                ?: TraktListItemsMutationRequestDto::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells the synthetic constructor which parameters to replace with defaults,
            // and the trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
            return localConstructor.newInstance(movies, shows, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TraktListItemsMutationRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movies"); nullableListOfTraktListMovieRequestItemDtoAdapter.toJson(writer, value.movies)
        writer.name("shows"); nullableListOfTraktListShowRequestItemDtoAdapter.toJson(writer, value.shows)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemsMutationRequestDto)"
}
