/*
 * Converts PlaybackIssuePlaybackHealthSnapshotDto to and from a JSON object of 22 keys, using
 * Moshi's streaming reader and writer. The shared options table maps each key to an index that
 * fromJson switches on, and toJson writes the keys in the same order. A handful of per-type
 * adapters, created once from the Moshi instance, read and write every property of their type.
 * Reading collects values into local variables and builds the DTO only after the whole object is
 * consumed, so absent and null keys can be told apart from present ones.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssuePlaybackHealthSnapshotDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlaybackHealthSnapshotDto>() {
    /**
     * The position of each name is the index selectName returns, and fromJson's when branches are
     * numbered to match, so inserting or reordering a name here means renumbering those branches;
     * for example "rebufferCount" is index 14.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "timeMs",
            "elapsedMs",
            "playbackState",
            "playWhenReady",
            "isPlaying",
            "isLoading",
            "playbackSpeed",
            "playbackPitch",
            "positionMs",
            "bufferedPositionMs",
            "durationMs",
            "bufferedPercentage",
            "droppedFrames",
            "audioUnderrunCount",
            "rebufferCount",
            "rebufferTotalMs",
            "bandwidthEstimateBps",
            "totalBytesLoaded",
            "loadStartedCount",
            "loadCompletedCount",
            "loadCanceledCount",
            "loadErrorCount",
        )

    /**
     * Each adapter is shared by every property of its type; the name passed is only the first
     * property that uses it, for example "elapsedMs" and "totalBytesLoaded" also go through
     * longAdapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timeMs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "playbackState")

    /**
     * javaObjectType asks for the boxed type so the adapter can yield null, while longAdapter and
     * intAdapter use the primitive class for the non-null properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "playWhenReady")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "playbackSpeed")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "positionMs")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "bufferedPercentage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "droppedFrames")

    /**
     * Returns a fixed label naming the DTO type, with no field values.
     */
    override fun toString(): String =
        buildString(60) {
            append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackHealthSnapshotDto").append(')')
        }

    /**
     * Reads one JSON object; a key given twice keeps its last value, and an explicit null on an
     * optional key leaves that property null just as if it were absent.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackHealthSnapshotDto {
        // Every local starts as null, including those for non-null properties, so a key never seen
        // can be found after the loop and reported by name.
        var timeMs: Long? = null
        var elapsedMs: Long? = null
        var playbackState: String? = null
        var playWhenReady: Boolean? = null
        var isPlaying: Boolean? = null
        var isLoading: Boolean? = null
        var playbackSpeed: Float? = null
        var playbackPitch: Float? = null
        var positionMs: Long? = null
        var bufferedPositionMs: Long? = null
        var durationMs: Long? = null
        var bufferedPercentage: Int? = null
        var droppedFrames: Int? = null
        var audioUnderrunCount: Int? = null
        var rebufferCount: Int? = null
        var rebufferTotalMs: Long? = null
        var bandwidthEstimateBps: Long? = null
        var totalBytesLoaded: Long? = null
        var loadStartedCount: Int? = null
        var loadCompletedCount: Int? = null
        var loadCanceledCount: Int? = null
        var loadErrorCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, handled at the end, so extra fields from a newer payload are
            // ignored rather than rejected.
            when (reader.selectName(options)) {
                // For the eleven required keys, a null value stops parsing at once with
                // unexpectedNull naming the key, while a missing key is only noticed when the DTO
                // is built.
                0 ->
                    timeMs =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "timeMs",
                                "timeMs",
                                reader,
                            )
                1 ->
                    elapsedMs =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "elapsedMs",
                                "elapsedMs",
                                reader,
                            )
                // Optional keys take whatever the nullable adapter returns, null included, with no
                // check.
                2 -> playbackState = nullableStringAdapter.fromJson(reader)
                3 -> playWhenReady = nullableBooleanAdapter.fromJson(reader)
                4 -> isPlaying = nullableBooleanAdapter.fromJson(reader)
                5 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                6 -> playbackSpeed = nullableFloatAdapter.fromJson(reader)
                7 -> playbackPitch = nullableFloatAdapter.fromJson(reader)
                8 -> positionMs = nullableLongAdapter.fromJson(reader)
                9 -> bufferedPositionMs = nullableLongAdapter.fromJson(reader)
                10 -> durationMs = nullableLongAdapter.fromJson(reader)
                11 -> bufferedPercentage = nullableIntAdapter.fromJson(reader)
                12 ->
                    droppedFrames =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "droppedFrames",
                                "droppedFrames",
                                reader,
                            )
                13 ->
                    audioUnderrunCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "audioUnderrunCount",
                                "audioUnderrunCount",
                                reader,
                            )
                14 ->
                    rebufferCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "rebufferCount",
                                "rebufferCount",
                                reader,
                            )
                15 ->
                    rebufferTotalMs =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "rebufferTotalMs",
                                "rebufferTotalMs",
                                reader,
                            )
                // bandwidthEstimateBps is the one nullable field among the load and rebuffer
                // counters, so a snapshot without a bandwidth estimate still parses.
                16 -> bandwidthEstimateBps = nullableLongAdapter.fromJson(reader)
                17 ->
                    totalBytesLoaded =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "totalBytesLoaded",
                                "totalBytesLoaded",
                                reader,
                            )
                18 ->
                    loadStartedCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "loadStartedCount",
                                "loadStartedCount",
                                reader,
                            )
                19 ->
                    loadCompletedCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "loadCompletedCount",
                                "loadCompletedCount",
                                reader,
                            )
                20 ->
                    loadCanceledCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "loadCanceledCount",
                                "loadCanceledCount",
                                reader,
                            )
                21 ->
                    loadErrorCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "loadErrorCount",
                                "loadErrorCount",
                                reader,
                            )
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and then its
                    // value must both be skipped before the next hasNext, or the reader would stay
                    // on this key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must run before the DTO is built so the reader sits past the object even when a
        // missing-property error follows.
        reader.endObject()
        // Required values are checked in argument order, so the first absent one is reported: an
        // object lacking both timeMs and loadErrorCount fails naming timeMs.
        return PlaybackIssuePlaybackHealthSnapshotDto(
            timeMs =
                timeMs
                    ?: throw Util.missingProperty("timeMs", "timeMs", reader),
            elapsedMs =
                elapsedMs
                    ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            playbackState = playbackState,
            playWhenReady = playWhenReady,
            isPlaying = isPlaying,
            isLoading = isLoading,
            playbackSpeed = playbackSpeed,
            playbackPitch = playbackPitch,
            positionMs = positionMs,
            bufferedPositionMs = bufferedPositionMs,
            durationMs = durationMs,
            bufferedPercentage = bufferedPercentage,
            droppedFrames =
                droppedFrames
                    ?: throw Util.missingProperty("droppedFrames", "droppedFrames", reader),
            audioUnderrunCount =
                audioUnderrunCount
                    ?: throw Util.missingProperty("audioUnderrunCount", "audioUnderrunCount", reader),
            rebufferCount =
                rebufferCount
                    ?: throw Util.missingProperty("rebufferCount", "rebufferCount", reader),
            rebufferTotalMs =
                rebufferTotalMs
                    ?: throw Util.missingProperty("rebufferTotalMs", "rebufferTotalMs", reader),
            bandwidthEstimateBps = bandwidthEstimateBps,
            totalBytesLoaded =
                totalBytesLoaded
                    ?: throw Util.missingProperty("totalBytesLoaded", "totalBytesLoaded", reader),
            loadStartedCount =
                loadStartedCount
                    ?: throw Util.missingProperty("loadStartedCount", "loadStartedCount", reader),
            loadCompletedCount =
                loadCompletedCount
                    ?: throw Util.missingProperty("loadCompletedCount", "loadCompletedCount", reader),
            loadCanceledCount =
                loadCanceledCount
                    ?: throw Util.missingProperty("loadCanceledCount", "loadCanceledCount", reader),
            loadErrorCount =
                loadErrorCount
                    ?: throw Util.missingProperty("loadErrorCount", "loadErrorCount", reader),
        )
    }

    /**
     * Writes one JSON object with all 22 keys in the options order; together with fromJson a
     * snapshot round-trips field for field.
     */
    override fun toJson(
        writer: JsonWriter,
        value: PlaybackIssuePlaybackHealthSnapshotDto?,
    ) {
        // This adapter rejects a null DTO outright; callers that need a JSON null must use the
        // nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeMs")
        longAdapter.toJson(
            writer,
            value.timeMs,
        )
        writer.name("elapsedMs")
        longAdapter.toJson(
            writer,
            value.elapsedMs,
        )
        // Optional properties are written through the nullable adapters, so a null value becomes a
        // JSON null, and whether its key appears depends on the writer's serializeNulls setting.
        writer.name("playbackState")
        nullableStringAdapter.toJson(
            writer,
            value.playbackState,
        )
        writer.name("playWhenReady")
        nullableBooleanAdapter.toJson(
            writer,
            value.playWhenReady,
        )
        writer.name("isPlaying")
        nullableBooleanAdapter.toJson(
            writer,
            value.isPlaying,
        )
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(
            writer,
            value.isLoading,
        )
        writer.name("playbackSpeed")
        nullableFloatAdapter.toJson(
            writer,
            value.playbackSpeed,
        )
        writer.name("playbackPitch")
        nullableFloatAdapter.toJson(
            writer,
            value.playbackPitch,
        )
        writer.name("positionMs")
        nullableLongAdapter.toJson(
            writer,
            value.positionMs,
        )
        writer.name("bufferedPositionMs")
        nullableLongAdapter.toJson(
            writer,
            value.bufferedPositionMs,
        )
        writer.name("durationMs")
        nullableLongAdapter.toJson(
            writer,
            value.durationMs,
        )
        writer.name("bufferedPercentage")
        nullableIntAdapter.toJson(
            writer,
            value.bufferedPercentage,
        )
        // From here the counters and totals are non-null, except bandwidthEstimateBps, so these
        // keys always carry a number.
        writer.name("droppedFrames")
        intAdapter.toJson(
            writer,
            value.droppedFrames,
        )
        writer.name("audioUnderrunCount")
        intAdapter.toJson(
            writer,
            value.audioUnderrunCount,
        )
        writer.name("rebufferCount")
        intAdapter.toJson(
            writer,
            value.rebufferCount,
        )
        writer.name("rebufferTotalMs")
        longAdapter.toJson(
            writer,
            value.rebufferTotalMs,
        )
        writer.name("bandwidthEstimateBps")
        nullableLongAdapter.toJson(
            writer,
            value.bandwidthEstimateBps,
        )
        writer.name("totalBytesLoaded")
        longAdapter.toJson(
            writer,
            value.totalBytesLoaded,
        )
        writer.name("loadStartedCount")
        intAdapter.toJson(
            writer,
            value.loadStartedCount,
        )
        writer.name("loadCompletedCount")
        intAdapter.toJson(
            writer,
            value.loadCompletedCount,
        )
        writer.name("loadCanceledCount")
        intAdapter.toJson(
            writer,
            value.loadCanceledCount,
        )
        writer.name("loadErrorCount")
        intAdapter.toJson(
            writer,
            value.loadErrorCount,
        )
        // Closes the object opened by beginObject; every name above must be followed by exactly
        // one value for the writer to accept this.
        writer.endObject()
    }
}
