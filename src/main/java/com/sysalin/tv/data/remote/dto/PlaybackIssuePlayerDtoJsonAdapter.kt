/*
 * Converts PlaybackIssuePlayerDto to and from JSON with Moshi. fromJson matches each key against
 * options and collects the values in locals. It builds the DTO only after the object closes, so
 * key order in the JSON does not matter. toJson writes all seven keys in a fixed order through the
 * same per-type adapters, which are resolved once from the Moshi instance at construction.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssuePlayerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlayerDto>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay aligned with
     * the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "engine",
            "positionMs",
            "durationMs",
            "bufferedPositionMs",
            "audioTrack",
            "subtitleTrack",
            "isTorrentStream",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "engine",
        )

    /**
     * The boxed Long type lets the adapter hold null, and all three millisecond fields share it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(
            Long::class.javaObjectType,
            emptySet(),
            "positionMs",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "audioTrack",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "isTorrentStream",
        )

    /**
     * The capacity of 44 equals the length of the produced text: 21 for "GeneratedJsonAdapter(",
     * 22 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("PlaybackIssuePlayerDto").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaybackIssuePlayerDto {
        // Required fields also start as null so that an absent key can be detected after the loop,
        // and a repeated key simply overwrites the earlier value.
        var engine: String? = null
        var positionMs: Long? = null
        var durationMs: Long? = null
        var bufferedPositionMs: Long? = null
        var audioTrack: String? = null
        var subtitleTrack: String? = null
        var isTorrentStream: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The string adapter returns null for a JSON null, so an engine key that is
                // present but null is rejected here, separately from a missing one.
                0 -> engine =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("engine", "engine", reader)
                1 -> positionMs = nullableLongAdapter.fromJson(reader)
                2 -> durationMs = nullableLongAdapter.fromJson(reader)
                3 -> bufferedPositionMs = nullableLongAdapter.fromJson(reader)
                4 -> audioTrack = nullableStringAdapter.fromJson(reader)
                5 -> subtitleTrack = nullableStringAdapter.fromJson(reader)
                6 -> isTorrentStream =
                    booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isTorrentStream",
                            "isTorrentStream",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Missing required keys throw here, while the nullable fields stay null whether their key
        // was absent or held null.
        return PlaybackIssuePlayerDto(
            engine = engine ?: throw Util.missingProperty("engine", "engine", reader),
            positionMs = positionMs,
            durationMs = durationMs,
            bufferedPositionMs = bufferedPositionMs,
            audioTrack = audioTrack,
            subtitleTrack = subtitleTrack,
            isTorrentStream = isTorrentStream ?: throw Util.missingProperty("isTorrentStream", "isTorrentStream", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaybackIssuePlayerDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, and whether a null field appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("engine")
        stringAdapter.toJson(writer, value.engine)
        writer.name("positionMs")
        nullableLongAdapter.toJson(writer, value.positionMs)
        writer.name("durationMs")
        nullableLongAdapter.toJson(writer, value.durationMs)
        writer.name("bufferedPositionMs")
        nullableLongAdapter.toJson(writer, value.bufferedPositionMs)
        writer.name("audioTrack")
        nullableStringAdapter.toJson(writer, value.audioTrack)
        writer.name("subtitleTrack")
        nullableStringAdapter.toJson(writer, value.subtitleTrack)
        writer.name("isTorrentStream")
        booleanAdapter.toJson(writer, value.isTorrentStream)
        writer.endObject()
    }
}
