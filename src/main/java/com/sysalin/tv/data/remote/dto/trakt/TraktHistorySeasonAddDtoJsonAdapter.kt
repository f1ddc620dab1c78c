/*
 * Reads and writes TraktHistorySeasonAddDto, a season with its number, ids, episode list and
 * watched_at time, as a JSON object. Values pass through four nullable adapters, and the episode
 * list is read element by element with the TraktHistoryEpisodeAddDto adapter that Moshi supplies.
 * fromJson tracks in mask0 which of the four keys appeared and falls back to a cached reflective
 * defaults constructor when any is missing. toJson writes the four keys back in the same order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistorySeasonAddDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktHistorySeasonAddDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "ids",
        "episodes",
        "watched_at"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number"
    )

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(
        TraktIdsDto::class.java,
        emptySet(),
        "ids"
    )

    /**
     * The parameterized List<TraktHistoryEpisodeAddDto> type makes Moshi decode each array element
     * as an episode entry; an empty array yields an empty list.
     */
    private val nullableListOfTraktHistoryEpisodeAddDtoAdapter: JsonAdapter<List<TraktHistoryEpisodeAddDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TraktHistoryEpisodeAddDto::class.java),
        emptySet(),
        "episodes"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "watchedAt"
    )

    @Volatile
    private var constructorRef: Constructor<TraktHistorySeasonAddDto>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TraktHistorySeasonAddDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktHistorySeasonAddDto {
        var number: Int? = null
        var ids: TraktIdsDto? = null
        var episodes: List<TraktHistoryEpisodeAddDto>? = null
        var watchedAt: String? = null
        // The bits are number 0, ids 1, episodes 2 and watched_at 3. All start set, and a key
        // clears its bit even if its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    episodes = nullableListOfTraktHistoryEpisodeAddDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    watchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 reaches 0xfffffff0 only when all four keys were present.
        if (mask0 == 0xfffffff0.toInt()) {
            return TraktHistorySeasonAddDto(
                number = number,
                ids = ids,
                episodes = episodes,
                watchedAt = watchedAt
            )
        }
        // The JVM constructor signature holds the erased List class, so List::class.java matches
        // the episodes parameter. Example: a season object with only number and episodes gives
        // mask0 = 0xfffffffa, leaving ids and watched_at at their null defaults.
        val localConstructor = constructorRef ?: TraktHistorySeasonAddDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            TraktIdsDto::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            number,
            ids,
            episodes,
            watchedAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktHistorySeasonAddDto?) {
        // Throws for a null season instead of writing JSON null; nullSafe() is the wrapper for
        // that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        // The whole episode list is written through the list adapter, each element by the episode
        // adapter; a null list is handed to the writer as a null value.
        writer.name("episodes")
        nullableListOfTraktHistoryEpisodeAddDtoAdapter.toJson(writer, value_.episodes)
        writer.name("watched_at")
        nullableStringAdapter.toJson(writer, value_.watchedAt)
        writer.endObject()
    }
}
