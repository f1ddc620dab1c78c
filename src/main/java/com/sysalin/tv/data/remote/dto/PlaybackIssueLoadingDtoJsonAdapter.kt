/*
 * Converts PlaybackIssueLoadingDto to and from JSON with Moshi's streaming JsonReader and
 * JsonWriter, handing each value to a per-type adapter obtained once at construction. fromJson
 * matches each incoming key against a fixed name table and stores the decoded value in a local
 * nullable slot. Once the object closes, it checks that every required field arrived before
 * building the DTO. toJson writes all 27 fields in a fixed order. The adapter keeps no state
 * between calls, so only the reader or writer passed in changes.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Builds all delegate adapters eagerly from the supplied Moshi instance, so an unresolvable type
 * such as PlaybackIssueLoadingEventDto fails here rather than on first parse.
 */
class PlaybackIssueLoadingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackIssueLoadingDto>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * depend on it: "phase" is 0, "exoPlaybackState" is 10, "events" is 26. Inserting or
     * reordering a name without renumbering the branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phase", "message", "progress", "elapsedMs", "phaseElapsedMs", "reportReason", "loadingOverlayVisible", "loadingStatusVisible", "hasRenderedFirstFrame", "exoPlayerCreated", "exoPlaybackState", "exoPlaybackStateName", "exoIsLoading", "exoPlayWhenReady", "mpvAttached", "startupRetryCount", "errorRetryCount", "timeoutRecoveryAttempts", "isLoadingAddonSubtitles", "addonSubtitlesCount", "isLoadingSourceStreams", "isLoadingEpisodeStreams", "torrentDownloadSpeed", "torrentPeers", "torrentSeeds", "rawEventLines", "events")

    /**
     * The trailing string argument only names the field in Moshi's lookup error messages, and each
     * adapter is shared by every field of its type, not just the one named. Here phase and
     * reportReason both use it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "phase")

    /**
     * Resolves to the same String type as stringAdapter; the separate reference only marks which
     * fields may legally carry JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "message")

    /**
     * javaObjectType asks for the boxed java.lang.Float adapter, which Moshi makes null-safe, so a
     * JSON null yields a null progress instead of an error.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "progress")

    /**
     * Uses primitive long, whose built-in Moshi adapter is not null-safe, so a JSON null here is
     * rejected rather than stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "elapsedMs")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "loadingOverlayVisible")

    /**
     * Boxed Integer for the same reason as the float adapter: exoPlaybackState may be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "exoPlaybackState")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "exoIsLoading")

    /**
     * Primitive int adapter shared by the six required counters, from startupRetryCount through
     * torrentSeeds.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "startupRetryCount")

    /**
     * Types.newParameterizedType is needed because List::class.java alone erases the element type,
     * and Moshi must know the elements are strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rawEventLines")

    /**
     * Each element is decoded by whatever adapter Moshi registers for
     * PlaybackIssueLoadingEventDto.
     */
    private val listOfPlaybackIssueLoadingEventDtoAdapter: JsonAdapter<List<PlaybackIssueLoadingEventDto>> = moshi.adapter<List<PlaybackIssueLoadingEventDto>>(Types.newParameterizedType(List::class.java, PlaybackIssueLoadingEventDto::class.java), emptySet(), "events")

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssueLoadingDto)"

    /**
     * Accepts keys in any order and leaves absent keys null in their slots. The final constructor
     * call then separates optional absence from required absence. Exceptions from delegate
     * adapters propagate unchanged.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssueLoadingDto {
        // Every slot starts null, including those for non-null fields, so a missing key can be
        // detected after the loop.
        var phase: String? = null
        var message: String? = null
        var progress: Float? = null
        var elapsedMs: Long? = null
        var phaseElapsedMs: Long? = null
        var reportReason: String? = null
        var loadingOverlayVisible: Boolean? = null
        var loadingStatusVisible: Boolean? = null
        var hasRenderedFirstFrame: Boolean? = null
        var exoPlayerCreated: Boolean? = null
        var exoPlaybackState: Int? = null
        var exoPlaybackStateName: String? = null
        var exoIsLoading: Boolean? = null
        var exoPlayWhenReady: Boolean? = null
        var mpvAttached: Boolean? = null
        var startupRetryCount: Int? = null
        var errorRetryCount: Int? = null
        var timeoutRecoveryAttempts: Int? = null
        var isLoadingAddonSubtitles: Boolean? = null
        var addonSubtitlesCount: Int? = null
        var isLoadingSourceStreams: Boolean? = null
        var isLoadingEpisodeStreams: Boolean? = null
        var torrentDownloadSpeed: Long? = null
        var torrentPeers: Int? = null
        var torrentSeeds: Int? = null
        var rawEventLines: List<String>? = null
        var events: List<PlaybackIssueLoadingEventDto>? = null

        // Requires the next token to be an object; an array or scalar here makes the reader throw
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the slot, so the last occurrence wins;
            // {"torrentPeers":3,"torrentPeers":5} yields 5.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right here via unexpectedNull,
                // naming the field and the reader's path, instead of waiting for the
                // missing-property check.
                0 -> phase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phase", "phase", reader)
                // Optional fields take null directly, so {"message":null} and an absent message
                // both end up as null.
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> progress = nullableFloatAdapter.fromJson(reader)
                3 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs", "elapsedMs", reader)
                4 -> phaseElapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phaseElapsedMs", "phaseElapsedMs", reader)
                5 -> reportReason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportReason", "reportReason", reader)
                6 -> loadingOverlayVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadingOverlayVisible", "loadingOverlayVisible", reader)
                7 -> loadingStatusVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadingStatusVisible", "loadingStatusVisible", reader)
                8 -> hasRenderedFirstFrame = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasRenderedFirstFrame", "hasRenderedFirstFrame", reader)
                9 -> exoPlayerCreated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exoPlayerCreated", "exoPlayerCreated", reader)
                10 -> exoPlaybackState = nullableIntAdapter.fromJson(reader)
                11 -> exoPlaybackStateName = nullableStringAdapter.fromJson(reader)
                12 -> exoIsLoading = nullableBooleanAdapter.fromJson(reader)
                13 -> exoPlayWhenReady = nullableBooleanAdapter.fromJson(reader)
                14 -> mpvAttached = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mpvAttached", "mpvAttached", reader)
                15 -> startupRetryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startupRetryCount", "startupRetryCount", reader)
                16 -> errorRetryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorRetryCount", "errorRetryCount", reader)
                17 -> timeoutRecoveryAttempts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutRecoveryAttempts", "timeoutRecoveryAttempts", reader)
                18 -> isLoadingAddonSubtitles = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoadingAddonSubtitles", "isLoadingAddonSubtitles", reader)
                19 -> addonSubtitlesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addonSubtitlesCount", "addonSubtitlesCount", reader)
                20 -> isLoadingSourceStreams = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoadingSourceStreams", "isLoadingSourceStreams", reader)
                21 -> isLoadingEpisodeStreams = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoadingEpisodeStreams", "isLoadingEpisodeStreams", reader)
                22 -> torrentDownloadSpeed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("torrentDownloadSpeed", "torrentDownloadSpeed", reader)
                23 -> torrentPeers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("torrentPeers", "torrentPeers", reader)
                24 -> torrentSeeds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("torrentSeeds", "torrentSeeds", reader)
                // The list itself must be non-null, but an empty array is accepted and yields an
                // empty list.
                25 -> rawEventLines = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawEventLines", "rawEventLines", reader)
                26 -> events = listOfPlaybackIssueLoadingEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
                -1 -> {
                    // Unknown keys return -1. Both the name and its value must be skipped,
                    // otherwise the reader would treat the value as the next key. For example,
                    // {"debug":{"a":1}} is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so a caller reading further from the same stream starts after
        // this object.
        reader.endObject()

        // Each required field that never appeared throws via missingProperty. The six optional
        // fields (message, progress, and the four exo state fields) pass through as null. Only
        // after every required check succeeds is the DTO constructed.
        return PlaybackIssueLoadingDto(
            phase = phase ?: throw Util.missingProperty("phase", "phase", reader),
            message = message,
            progress = progress,
            elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            phaseElapsedMs = phaseElapsedMs ?: throw Util.missingProperty("phaseElapsedMs", "phaseElapsedMs", reader),
            reportReason = reportReason ?: throw Util.missingProperty("reportReason", "reportReason", reader),
            loadingOverlayVisible = loadingOverlayVisible ?: throw Util.missingProperty("loadingOverlayVisible", "loadingOverlayVisible", reader),
            loadingStatusVisible = loadingStatusVisible ?: throw Util.missingProperty("loadingStatusVisible", "loadingStatusVisible", reader),
            hasRenderedFirstFrame = hasRenderedFirstFrame ?: throw Util.missingProperty("hasRenderedFirstFrame", "hasRenderedFirstFrame", reader),
            exoPlayerCreated = exoPlayerCreated ?: throw Util.missingProperty("exoPlayerCreated", "exoPlayerCreated", reader),
            exoPlaybackState = exoPlaybackState,
            exoPlaybackStateName = exoPlaybackStateName,
            exoIsLoading = exoIsLoading,
            exoPlayWhenReady = exoPlayWhenReady,
            mpvAttached = mpvAttached ?: throw Util.missingProperty("mpvAttached", "mpvAttached", reader),
            startupRetryCount = startupRetryCount ?: throw Util.missingProperty("startupRetryCount", "startupRetryCount", reader),
            errorRetryCount = errorRetryCount ?: throw Util.missingProperty("errorRetryCount", "errorRetryCount", reader),
            timeoutRecoveryAttempts = timeoutRecoveryAttempts ?: throw Util.missingProperty("timeoutRecoveryAttempts", "timeoutRecoveryAttempts", reader),
            isLoadingAddonSubtitles = isLoadingAddonSubtitles ?: throw Util.missingProperty("isLoadingAddonSubtitles", "isLoadingAddonSubtitles", reader),
            addonSubtitlesCount = addonSubtitlesCount ?: throw Util.missingProperty("addonSubtitlesCount", "addonSubtitlesCount", reader),
            isLoadingSourceStreams = isLoadingSourceStreams ?: throw Util.missingProperty("isLoadingSourceStreams", "isLoadingSourceStreams", reader),
            isLoadingEpisodeStreams = isLoadingEpisodeStreams ?: throw Util.missingProperty("isLoadingEpisodeStreams", "isLoadingEpisodeStreams", reader),
            torrentDownloadSpeed = torrentDownloadSpeed ?: throw Util.missingProperty("torrentDownloadSpeed", "torrentDownloadSpeed", reader),
            torrentPeers = torrentPeers ?: throw Util.missingProperty("torrentPeers", "torrentPeers", reader),
            torrentSeeds = torrentSeeds ?: throw Util.missingProperty("torrentSeeds", "torrentSeeds", reader),
            rawEventLines = rawEventLines ?: throw Util.missingProperty("rawEventLines", "rawEventLines", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    /**
     * Not null-safe on its own, so a nullable DTO must go through nullSafe(), as the error text
     * says.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssueLoadingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Field order here is fixed and matches the name table, though fromJson does not require
        // that order on input.
        writer.beginObject()
        writer.name("phase")
        stringAdapter.toJson(writer, value_.phase)
        writer.name("message")
        // For a null message the writer emits null. Whether the "message" key survives depends on
        // the writer's serializeNulls setting, because Moshi drops a deferred name followed by a
        // null when that setting is off.
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("progress")
        nullableFloatAdapter.toJson(writer, value_.progress)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("phaseElapsedMs")
        longAdapter.toJson(writer, value_.phaseElapsedMs)
        writer.name("reportReason")
        stringAdapter.toJson(writer, value_.reportReason)
        writer.name("loadingOverlayVisible")
        booleanAdapter.toJson(writer, value_.loadingOverlayVisible)
        writer.name("loadingStatusVisible")
        booleanAdapter.toJson(writer, value_.loadingStatusVisible)
        writer.name("hasRenderedFirstFrame")
        booleanAdapter.toJson(writer, value_.hasRenderedFirstFrame)
        writer.name("exoPlayerCreated")
        booleanAdapter.toJson(writer, value_.exoPlayerCreated)
        writer.name("exoPlaybackState")
        nullableIntAdapter.toJson(writer, value_.exoPlaybackState)
        writer.name("exoPlaybackStateName")
        nullableStringAdapter.toJson(writer, value_.exoPlaybackStateName)
        writer.name("exoIsLoading")
        nullableBooleanAdapter.toJson(writer, value_.exoIsLoading)
        writer.name("exoPlayWhenReady")
        nullableBooleanAdapter.toJson(writer, value_.exoPlayWhenReady)
        writer.name("mpvAttached")
        booleanAdapter.toJson(writer, value_.mpvAttached)
        writer.name("startupRetryCount")
        intAdapter.toJson(writer, value_.startupRetryCount)
        writer.name("errorRetryCount")
        intAdapter.toJson(writer, value_.errorRetryCount)
        writer.name("timeoutRecoveryAttempts")
        intAdapter.toJson(writer, value_.timeoutRecoveryAttempts)
        writer.name("isLoadingAddonSubtitles")
        booleanAdapter.toJson(writer, value_.isLoadingAddonSubtitles)
        writer.name("addonSubtitlesCount")
        intAdapter.toJson(writer, value_.addonSubtitlesCount)
        writer.name("isLoadingSourceStreams")
        booleanAdapter.toJson(writer, value_.isLoadingSourceStreams)
        writer.name("isLoadingEpisodeStreams")
        booleanAdapter.toJson(writer, value_.isLoadingEpisodeStreams)
        writer.name("torrentDownloadSpeed")
        longAdapter.toJson(writer, value_.torrentDownloadSpeed)
        writer.name("torrentPeers")
        intAdapter.toJson(writer, value_.torrentPeers)
        writer.name("torrentSeeds")
        intAdapter.toJson(writer, value_.torrentSeeds)
        writer.name("rawEventLines")
        // An empty list is written as [], not omitted, so the output always satisfies the
        // required-field checks in fromJson.
        listOfStringAdapter.toJson(writer, value_.rawEventLines)
        writer.name("events")
        listOfPlaybackIssueLoadingEventDtoAdapter.toJson(writer, value_.events)
        // Closing the object completes one value. Output written this way can be read back by
        // fromJson, apart from null optional keys dropped by the writer, which still decode to
        // null.
        writer.endObject()
    }
}
