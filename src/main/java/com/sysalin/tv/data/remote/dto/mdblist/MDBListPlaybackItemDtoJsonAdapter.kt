/*
 * Converts JSON playback entries to and from MDBListPlaybackItemDto, passing scalar values to
 * Moshi's boxed adapters and the movie, episode and show objects to the adapters Moshi resolves
 * for those DTOs. Reading clears one mask bit per key seen. A full set of ten keys uses the
 * primary constructor, and anything less goes through the cached reflective defaults constructor,
 * which fills absent properties with their null defaults.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListPlaybackItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MDBListPlaybackItemDto>() {
    private val options = JsonReader.Options.of(
        "id",
        "progress",
        "paused_at",
        "updated_at_ts",
        "runtime",
        "is_manual",
        "type",
        "movie",
        "episode",
        "show"
    )
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Shared by progress, paused_at and type, which are all read and written as strings.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "progress")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "runtime")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isManual")
    /**
     * Nested objects go through the adapters Moshi supplies for these DTOs, so their own field
     * rules apply inside movie, episode and show.
     */
    private val nullableMDBListSyncMovieDtoAdapter = moshi.adapter<MDBListSyncMovieDto?>(MDBListSyncMovieDto::class.java, emptySet(), "movie")
    private val nullableMDBListSyncEpisodeDtoAdapter = moshi.adapter<MDBListSyncEpisodeDto?>(MDBListSyncEpisodeDto::class.java, emptySet(), "episode")
    private val nullableMDBListSyncShowDtoAdapter = moshi.adapter<MDBListSyncShowDto?>(MDBListSyncShowDto::class.java, emptySet(), "show")

    override fun toString(): String = "GeneratedJsonAdapter(MDBListPlaybackItemDto)"

    override fun fromJson(reader: JsonReader): MDBListPlaybackItemDto? {
        reader.beginObject()
        var id: Long? = null
        var progress: String? = null
        var pausedAt: String? = null
        var updatedAtTs: Long? = null
        var runtime: Int? = null
        var isManual: Boolean? = null
        var type: String? = null
        var movie: MDBListSyncMovieDto? = null
        var episode: MDBListSyncEpisodeDto? = null
        var show: MDBListSyncShowDto? = null
        // -1 has every bit set, and each key read clears its bit even if its value is null, so any
        // bit left set marks an absent key.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, while a repeated known key
                    // overwrites the earlier value and clears a bit that is already cleared.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> { id = nullableLongAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                1 -> { progress = nullableStringAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { pausedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { updatedAtTs = nullableLongAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { runtime = nullableIntAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { isManual = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { movie = nullableMDBListSyncMovieDtoAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { episode = nullableMDBListSyncEpisodeDtoAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                9 -> { show = nullableMDBListSyncShowDtoAdapter.fromJson(reader); mask = mask and 0x200.inv() }
            }
        }
        reader.endObject()
        // 0x3FF covers the ten fields, so this holds only when every key appeared. For example,
        // {"id":7,"movie":{}} clears 0x1 and 0x80, which leaves bits 0x2 to 0x40, 0x100 and 0x200
        // set, so the defaults constructor runs.
        if (mask == 0.inv() xor 0x3FF) {
            return MDBListPlaybackItemDto(
                id,
                progress,
                pausedAt,
                updatedAtTs,
                runtime,
                isManual,
                type,
                movie,
                episode,
                show
            )
        }
        // The lookup signature is the ten property types, then a primitive int for the mask, then
        // the marker type. It runs on the first partial object and is cached in constructorRef.
        val localConstructor = constructorRef ?: MDBListPlaybackItemDto::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            MDBListSyncMovieDto::class.java,
            MDBListSyncEpisodeDto::class.java,
            MDBListSyncShowDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Set mask bits make the constructor use the declared null defaults, and the final null
        // fills the marker slot.
        return localConstructor.newInstance(
            id,
            progress,
            pausedAt,
            updatedAtTs,
            runtime,
            isManual,
            type,
            movie,
            episode,
            show,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MDBListPlaybackItemDto?) {
        // Null is rejected instead of being written as JSON null, so callers must wrap the adapter
        // with nullSafe() for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written in options order, and null values are dropped or written depending
        // on the writer's serializeNulls setting.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("progress")
        nullableStringAdapter.toJson(writer, value.progress)
        writer.name("paused_at")
        nullableStringAdapter.toJson(writer, value.pausedAt)
        writer.name("updated_at_ts")
        nullableLongAdapter.toJson(writer, value.updatedAtTs)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value.runtime)
        writer.name("is_manual")
        nullableBooleanAdapter.toJson(writer, value.isManual)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("movie")
        nullableMDBListSyncMovieDtoAdapter.toJson(writer, value.movie)
        writer.name("episode")
        nullableMDBListSyncEpisodeDtoAdapter.toJson(writer, value.episode)
        writer.name("show")
        nullableMDBListSyncShowDtoAdapter.toJson(writer, value.show)
        writer.endObject()
    }

    /**
     * Volatile so the cached constructor becomes visible across threads, though concurrent first
     * reads may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MDBListPlaybackItemDto>? = null
}
