/*
 * Converts TraktSeasonDto to and from a JSON object with the keys number, ids and episodes,
 * passing each value to a nested adapter taken from Moshi at construction. fromJson records in a
 * bit mask which keys appeared and picks the plain or the defaults-aware constructor to match. The
 * reflective constructor is looked up once and cached.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktSeasonDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktSeasonDto>() {
    /**
     * Indices 0, 1 and 2 follow this key order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "ids", "episodes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "number")

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
        moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

    private val nullableListOfTraktEpisodeDtoAdapter: JsonAdapter<List<TraktEpisodeDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TraktEpisodeDto::class.java),
            emptySet(), "episodes")

    @Volatile
    private var constructorRef: Constructor<TraktSeasonDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktSeasonDto)"

    override fun fromJson(reader: JsonReader): TraktSeasonDto {
        var number: Int? = null
        var ids: TraktIdsDto? = null
        var episodes: List<TraktEpisodeDto>? = null
        // Starts with every bit set; reading number, ids or episodes clears bit 0, 1 or 2, so a
        // bit still set marks a parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null counts as
                    // supplied.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    episodes = nullableListOfTraktEpisodeDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 2 cleared is -8, so all three keys were read; with only "number"
        // present the mask is -2 and the else branch runs.
        if (mask0 == -8) {
            return TraktSeasonDto(
                number = number,
                ids = ids,
                episodes = episodes,
            )
        } else {
            // Two threads may both look it up before the cache is set, which only repeats the same
            // lookup.
            val localConstructor: Constructor<TraktSeasonDto> = this.constructorRef ?:
                TraktSeasonDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                TraktIdsDto::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that tells this constructor apart from
            // the primary one.
            return localConstructor.newInstance(
                number,
                ids,
                episodes,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TraktSeasonDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        writer.name("episodes")
        nullableListOfTraktEpisodeDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
