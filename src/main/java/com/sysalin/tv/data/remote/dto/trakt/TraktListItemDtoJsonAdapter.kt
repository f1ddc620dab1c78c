/*
 * Converts TraktListItemDto to and from a JSON object with ten keys. fromJson hands each known key
 * to a per-type adapter and records in a bit mask which keys it saw. It then builds the DTO
 * through the plain constructor, or through a cached default-argument constructor looked up by
 * reflection and driven by that mask. toJson writes each field under its JSON name with the same
 * adapters.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktListItemDto>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for rank
     * up to 9 for person, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "rank", "id", "listed_at", "notes", "type", "movie", "show", "season", "episode", "person",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * One String adapter is shared by listed_at, notes and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "listedAt")
    private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> = moshi.adapter(TraktMovieDto::class.java, emptySet(), "movie")
    private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> = moshi.adapter(TraktShowDto::class.java, emptySet(), "show")
    private val nullableTraktListSeasonDtoAdapter: JsonAdapter<TraktListSeasonDto?> = moshi.adapter(TraktListSeasonDto::class.java, emptySet(), "season")
    private val nullableTraktEpisodeDtoAdapter: JsonAdapter<TraktEpisodeDto?> = moshi.adapter(TraktEpisodeDto::class.java, emptySet(), "episode")
    private val nullableTraktListPersonDtoAdapter: JsonAdapter<TraktListPersonDto?> = moshi.adapter(TraktListPersonDto::class.java, emptySet(), "person")

    /**
     * Caches the default-argument constructor. Concurrent first calls may each look it up, and the
     * volatile write makes the cached copy visible to later calls on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TraktListItemDto>? = null

    override fun fromJson(reader: JsonReader): TraktListItemDto {
        var rank: Int? = null
        var id: Long? = null
        var listedAt: String? = null
        var notes: String? = null
        var type: String? = null
        var movie: TraktMovieDto? = null
        var show: TraktShowDto? = null
        var season: TraktListSeasonDto? = null
        var episode: TraktEpisodeDto? = null
        var person: TraktListPersonDto? = null
        // All bits start set, and each key read clears its own bit, from bit 0 for rank up to bit
        // 9 for person. A key that is present with a JSON null still clears its bit, and a
        // repeated key clears the same bit again while the last value wins.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue(); continue }
                0 -> { rank = nullableIntAdapter.fromJson(reader); mask = mask and 0b1.inv(); continue }
                1 -> { id = nullableLongAdapter.fromJson(reader); mask = mask and 0b10.inv(); continue }
                2 -> { listedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0b100.inv(); continue }
                3 -> { notes = nullableStringAdapter.fromJson(reader); mask = mask and 0b1000.inv(); continue }
                4 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0b10000.inv(); continue }
                5 -> { movie = nullableTraktMovieDtoAdapter.fromJson(reader); mask = mask and 0b100000.inv(); continue }
                6 -> { show = nullableTraktShowDtoAdapter.fromJson(reader); mask = mask and 0b1000000.inv(); continue }
                7 -> { season = nullableTraktListSeasonDtoAdapter.fromJson(reader); mask = mask and 0b10000000.inv(); continue }
                8 -> { episode = nullableTraktEpisodeDtoAdapter.fromJson(reader); mask = mask and 0b100000000.inv(); continue }
                9 -> { person = nullableTraktListPersonDtoAdapter.fromJson(reader); mask = mask and 0b1000000000.inv(); continue }
                else -> {}
            }
        }
        reader.endObject()
        // -1024 is -1 with its low ten bits cleared, which happens only when all ten keys
        // appeared. For example, a body with only rank and id leaves mask at -4 and takes the
        // reflective path.
        if (mask == -1024) {
            return TraktListItemDto(rank, id, listedAt, notes, type, movie, show, season, episode, person)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the ten field types, followed by the int mask and the marker
                // type that select the default-argument constructor.
                localConstructor = TraktListItemDto::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    TraktMovieDto::class.java, TraktShowDto::class.java, TraktListSeasonDto::class.java, TraktEpisodeDto::class.java,
                    TraktListPersonDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            }
            // Set mask bits tell the constructor which parameters to replace with their declared
            // defaults. All the defaults are null here, so a missing key and an explicit null give
            // the same result.
            return localConstructor.newInstance(rank, id, listedAt, notes, type, movie, show, season, episode, person, mask, null)
        }
    }

    /**
     * A null value is refused rather than written, so callers who want null output must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TraktListItemDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, nulls included. Whether a null appears in the output or its key
        // is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("rank"); nullableIntAdapter.toJson(writer, value.rank)
        writer.name("id"); nullableLongAdapter.toJson(writer, value.id)
        writer.name("listed_at"); nullableStringAdapter.toJson(writer, value.listedAt)
        writer.name("notes"); nullableStringAdapter.toJson(writer, value.notes)
        writer.name("type"); nullableStringAdapter.toJson(writer, value.type)
        writer.name("movie"); nullableTraktMovieDtoAdapter.toJson(writer, value.movie)
        writer.name("show"); nullableTraktShowDtoAdapter.toJson(writer, value.show)
        writer.name("season"); nullableTraktListSeasonDtoAdapter.toJson(writer, value.season)
        writer.name("episode"); nullableTraktEpisodeDtoAdapter.toJson(writer, value.episode)
        writer.name("person"); nullableTraktListPersonDtoAdapter.toJson(writer, value.person)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemDto)"
}
