/*
 * Converts JSON objects with snake_case pagination keys to and from MDBListPaginationDto. Reading
 * records in a bitmask which of the eight keys appeared. If all of them did, the primary
 * constructor is called directly. Otherwise the Kotlin defaults constructor is found by
 * reflection, cached, and told through the mask which parameters to default.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListPaginationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MDBListPaginationDto>() {
    /**
     * Key order sets the indices selectName returns, and index n maps to one when branch and to
     * mask bit 1 shl n, so all three must change together.
     */
    private val options = JsonReader.Options.of(
        "offset",
        "limit",
        "has_more",
        "next_cursor",
        "total_movies",
        "total_shows",
        "total_seasons",
        "total_episodes"
    )
    /**
     * Boxed types let each field take JSON null, and one Int adapter serves all six Int fields.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "offset")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "nextCursor")

    override fun toString(): String = "GeneratedJsonAdapter(MDBListPaginationDto)"

    override fun fromJson(reader: JsonReader): MDBListPaginationDto? {
        reader.beginObject()
        var offset: Int? = null
        var limit: Int? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null
        var totalMovies: Int? = null
        var totalShows: Int? = null
        var totalSeasons: Int? = null
        var totalEpisodes: Int? = null
        // Starts with all bits set, and reading a key clears its bit even when the value is null,
        // so a bit still set marks an absent key.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped without touching the mask, while a
                    // repeated known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> { offset = nullableIntAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                1 -> { limit = nullableIntAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { hasMore = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { nextCursor = nullableStringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { totalMovies = nullableIntAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { totalShows = nullableIntAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { totalSeasons = nullableIntAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { totalEpisodes = nullableIntAdapter.fromJson(reader); mask = mask and 0x80.inv() }
            }
        }
        reader.endObject()
        // True only when all eight low bits are cleared. For example, {"offset":5,"has_more":true}
        // leaves 0xFFFFFFFA, so the reflective path runs with bits 0x2 and 0x8 to 0x80 still set.
        if (mask == 0.inv() xor 0xFF) {
            return MDBListPaginationDto(
                offset,
                limit,
                hasMore,
                nextCursor,
                totalMovies,
                totalShows,
                totalSeasons,
                totalEpisodes
            )
        }
        // Parameters are the eight values, then the mask as a primitive int, then the marker type,
        // which newInstance fills with null.
        val localConstructor = constructorRef ?: MDBListPaginationDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            offset,
            limit,
            hasMore,
            nextCursor,
            totalMovies,
            totalShows,
            totalSeasons,
            totalEpisodes,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MDBListPaginationDto?) {
        // Null is rejected rather than written as JSON null, so the adapter must be wrapped with
        // nullSafe() for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value.offset)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("has_more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("next_cursor")
        nullableStringAdapter.toJson(writer, value.nextCursor)
        writer.name("total_movies")
        nullableIntAdapter.toJson(writer, value.totalMovies)
        writer.name("total_shows")
        nullableIntAdapter.toJson(writer, value.totalShows)
        writer.name("total_seasons")
        nullableIntAdapter.toJson(writer, value.totalSeasons)
        writer.name("total_episodes")
        nullableIntAdapter.toJson(writer, value.totalEpisodes)
        writer.endObject()
    }

    /**
     * Volatile so a constructor cached on one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<MDBListPaginationDto>? = null
}
