/*
 * Reads and writes TraktLastActivitiesResponseDto as a JSON object with keys "all", "movies" and
 * "episodes". Adapters for the string and for the shared TraktLastActivitiesMediaDto type are
 * fetched from the Moshi instance once, at construction. fromJson records which keys it saw in a
 * bit mask, then calls either the plain constructor or Kotlin's default-arguments constructor,
 * which it finds once by reflection and caches.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktLastActivitiesResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktLastActivitiesResponseDto>() {
    /**
     * selectName returns the index in this list, so cases 0, 1 and 2 in fromJson must stay matched
     * to all, movies and episodes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("all",
            "movies",
            "episodes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "all")

    private val nullableTraktLastActivitiesMediaDtoAdapter:
            JsonAdapter<TraktLastActivitiesMediaDto?> =
            moshi.adapter(TraktLastActivitiesMediaDto::class.java, emptySet(), "movies")

    @Volatile
    private var constructorRef: Constructor<TraktLastActivitiesResponseDto>? = null

    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("TraktLastActivitiesResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): TraktLastActivitiesResponseDto {
        var all: String? = null
        var movies: TraktLastActivitiesMediaDto? = null
        var episodes: TraktLastActivitiesMediaDto? = null
        // Starts with every bit set. Bit 0, 1 or 2 is cleared when all, movies or episodes is
        // read, even if its JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    all = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    movies = nullableTraktLastActivitiesMediaDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    episodes = nullableTraktLastActivitiesMediaDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value leaves the reader at the next key, so unknown
                    // keys are ignored instead of causing an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when the low three bits are cleared, meaning all three keys appeared. A reply
        // holding only "all" ends at 0xfffffffe and takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TraktLastActivitiesResponseDto(
                all = all,
                movies = movies,
                episodes = episodes,
            )
        } else {
            // Set bits in mask0 tell the default-arguments constructor which parameters take their
            // defaults. The volatile field caches the lookup, and concurrent first calls may each
            // perform it.
            @Suppress("UNCHECKED_CAST")
            // DefaultConstructorMarker
            val localConstructor: Constructor<TraktLastActivitiesResponseDto> =
                    this.constructorRef ?:
                    TraktLastActivitiesResponseDto::class.java.getDeclaredConstructor(String::class.java,
                    TraktLastActivitiesMediaDto::class.java, TraktLastActivitiesMediaDto::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the DefaultConstructorMarker slot. If a key appears twice,
            // its last value is the one passed here.
            return localConstructor.newInstance(all, movies, episodes, mask0, null)
        }
    }

    /**
     * All three names are written in a fixed order, and null properties are handed to the nullable
     * adapters as null.
     */
    override fun toJson(writer: JsonWriter, value_: TraktLastActivitiesResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("all")
        nullableStringAdapter.toJson(writer, value_.all)
        writer.name("movies")
        nullableTraktLastActivitiesMediaDtoAdapter.toJson(writer, value_.movies)
        writer.name("episodes")
        nullableTraktLastActivitiesMediaDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
