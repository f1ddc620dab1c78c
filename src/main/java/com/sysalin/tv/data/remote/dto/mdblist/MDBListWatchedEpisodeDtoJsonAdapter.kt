/*
 * Converts a watched-episode JSON object to MDBListWatchedEpisodeDto and back. fromJson reads
 * last_watched_at as a string and hands the episode object to the body adapter, tracking the keys
 * it sees in a two-bit mask. The mask picks either a direct constructor call or the cached
 * default-argument constructor. toJson writes both fields back under their JSON names.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedEpisodeDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchedEpisodeDto>() {
    /**
     * Index 0 is last_watched_at and index 1 is episode, matching the when branches and mask bits
     * 0x0001 and 0x0002.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("last_watched_at", "episode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "lastWatchedAt")

    /**
     * Delegates the nested episode object, so its unknown keys and missing fields are handled by
     * that adapter's own rules.
     */
    private val nullableMDBListWatchedEpisodeBodyDtoAdapter:
            JsonAdapter<MDBListWatchedEpisodeBodyDto?> = moshi.adapter(MDBListWatchedEpisodeBodyDto::class.java, emptySet(), "episode")

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedEpisodeDto>? = null

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("MDBListWatchedEpisodeDto").append(')') }

    override fun fromJson(reader: JsonReader): MDBListWatchedEpisodeDto {
        var lastWatchedAt: String? = null
        var episode: MDBListWatchedEpisodeBodyDto? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // lastWatchedAt stays a raw string; no date parsing happens here.
                    lastWatchedAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0001.inv())
                }

                1 -> {
                    episode = this.nullableMDBListWatchedEpisodeBodyDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0002.inv())
                }
            }
        }
        reader.endObject()
        // Example: a body with only episode leaves 0xfffffffe rather than 0xfffffffc, so
        // lastWatchedAt is filled from its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return MDBListWatchedEpisodeDto(
                lastWatchedAt = lastWatchedAt,
                episode = episode,
            )
        } else {
            // Looked up once and then cached; the parameter types must follow the DTO's property
            // order, then the Int mask and the marker.
            val localConstructor: Constructor<MDBListWatchedEpisodeDto> = this.constructorRef
                ?: MDBListWatchedEpisodeDto::class.java.getDeclaredConstructor(
                String::class.java,
                MDBListWatchedEpisodeBodyDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                lastWatchedAt,
                episode,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedEpisodeDto?) {
        // Rejects null instead of writing a JSON null; wrap the adapter with nullSafe() to handle
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_watched_at")
        this.nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.name("episode")
        this.nullableMDBListWatchedEpisodeBodyDtoAdapter.toJson(writer, value_.episode)
        writer.endObject()
    }
}
