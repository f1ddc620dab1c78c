/*
 * Converts between JSON and PlaybackIssuePlaybackAnalyticsDto using Moshi, reading and writing 62
 * top-level keys. Reading passes over the object once and sends each key through the options table
 * to a typed sub-adapter, keeping the results in local variables. Only after the closing brace
 * does it check the required keys and call the DTO constructor. Writing emits every key in the
 * same fixed order as the options table and hands each value to the same sub-adapters. The
 * sub-adapters are resolved once from the Moshi instance at construction and reused by every call,
 * so nested DTOs and lists follow whatever adapters that Moshi instance provides.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Holds no per-call state: every field is a fixed sub-adapter built in the constructor, so one
 * instance can serve repeated reads and writes. Construction asks the Moshi instance for each
 * sub-adapter up front, so a type Moshi cannot adapt makes construction fail rather than the first
 * read.
 */
class PlaybackIssuePlaybackAnalyticsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackIssuePlaybackAnalyticsDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "schemaVersion",
        "sessionStartedAtMs",
        "capturedAtMs",
        "elapsedMs",
        "clickToFirstFrameMs",
        "initToFirstFrameMs",
        "startPositionMs",
        "eventCount",
        "lastEventElapsedMs",
        "playbackState",
        "playbackStateName",
        "playWhenReady",
        "isPlaying",
        "isLoading",
        "playbackSpeed",
        "playbackPitch",
        "positionMs",
        "bufferedPositionMs",
        "durationMs",
        "bufferedPercentage",
        "firstFrameElapsedMs",
        "renderedFirstFrameCount",
        "rebufferCount",
        "rebufferTotalMs",
        "currentRebufferMs",
        "positionStallCount",
        "longestPositionStallMs",
        "droppedFrames",
        "maxDroppedFramesInEvent",
        "videoDecoderName",
        "videoDecoderInitMs",
        "videoDecoderReleaseCount",
        "videoRenderedOutputBuffers",
        "videoDroppedBuffers",
        "videoMaxConsecutiveDroppedBuffers",
        "videoFrameProcessingOffsetAverageUs",
        "videoFormat",
        "audioDecoderName",
        "audioDecoderInitMs",
        "audioDecoderReleaseCount",
        "audioUnderrunCount",
        "audioUnderrunBufferSize",
        "audioUnderrunBufferSizeMs",
        "audioUnderrunElapsedSinceLastFeedMs",
        "audioFormat",
        "bandwidthEstimateBps",
        "bandwidthTransferDurationMs",
        "bandwidthBytesTransferred",
        "loadStartedCount",
        "loadCompletedCount",
        "loadCanceledCount",
        "loadErrorCount",
        "totalBytesLoaded",
        "lastLoad",
        "lastLoadError",
        "rawEventLines",
        "events",
        "rawEvents",
        "deepExoEvents",
        "stutterSignals",
        "healthSnapshots",
        "startupStages"
    )

    /**
     * Backs every Int key that must be present and non-null, such as schemaVersion and eventCount.
     * Each adapter field here is shared by all properties of its type. The string argument only
     * names the first such property and is used by Moshi when describing a lookup failure; it does
     * not choose which fields the adapter serves.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "schemaVersion"
    )

    /**
     * Backs the required Long keys, such as sessionStartedAtMs, capturedAtMs, rebufferTotalMs and
     * totalBytesLoaded. Its results go through the same null checks as intAdapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "sessionStartedAtMs"
    )

    /**
     * Built from javaObjectType, the boxed java.lang.Long, so Moshi returns an adapter that turns
     * JSON null into Kotlin null. This is what lets optional keys such as clickToFirstFrameMs and
     * positionMs store null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "clickToFirstFrameMs"
    )

    /**
     * Boxed Int for optional counters and states, for example playbackState, bufferedPercentage
     * and the video buffer counters; JSON null becomes null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "playbackState"
    )

    /**
     * String is already a reference type, so String::class.java is enough here. The adapter is
     * used for playbackStateName and both decoder names, and JSON null yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "playbackStateName"
    )

    /**
     * Boxed Boolean for the three optional player flags playWhenReady, isPlaying and isLoading, so
     * each can be true, false or null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "playWhenReady"
    )

    /**
     * Boxed Float for the two optional rate values, playbackSpeed and playbackPitch.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "playbackSpeed"
    )

    /**
     * One adapter instance serves both videoFormat and audioFormat because they share a DTO type,
     * so a change to the JSON shape of PlaybackIssuePlaybackFormatDto affects both keys.
     */
    private val nullablePlaybackIssuePlaybackFormatDtoAdapter: JsonAdapter<PlaybackIssuePlaybackFormatDto?> = moshi.adapter(
        PlaybackIssuePlaybackFormatDto::class.java,
        emptySet(),
        "videoFormat"
    )

    /**
     * Handles the optional nested lastLoad object. A JSON null and a missing key both leave
     * lastLoad null.
     */
    private val nullablePlaybackIssuePlaybackLoadDtoAdapter: JsonAdapter<PlaybackIssuePlaybackLoadDto?> = moshi.adapter(
        PlaybackIssuePlaybackLoadDto::class.java,
        emptySet(),
        "lastLoad"
    )

    /**
     * Handles the optional nested lastLoadError object, with the same null behaviour as lastLoad.
     */
    private val nullablePlaybackIssuePlaybackLoadErrorDtoAdapter: JsonAdapter<PlaybackIssuePlaybackLoadErrorDto?> = moshi.adapter(
        PlaybackIssuePlaybackLoadErrorDto::class.java,
        emptySet(),
        "lastLoadError"
    )

    /**
     * Types.newParameterizedType builds the runtime type List<String>, which Moshi resolves to its
     * collection adapter. It is shared by rawEventLines and rawEvents, and both of those keys are
     * required.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "rawEventLines"
    )

    /**
     * Shared by events, deepExoEvents and stutterSignals, so all three lists have the same element
     * shape and each element is read by the adapter for PlaybackIssuePlaybackEventDto.
     */
    private val listOfPlaybackIssuePlaybackEventDtoAdapter: JsonAdapter<List<PlaybackIssuePlaybackEventDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlaybackIssuePlaybackEventDto::class.java),
        emptySet(),
        "events"
    )

    /**
     * Reads and writes the required healthSnapshots array one element at a time.
     */
    private val listOfPlaybackIssuePlaybackHealthSnapshotDtoAdapter: JsonAdapter<List<PlaybackIssuePlaybackHealthSnapshotDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlaybackIssuePlaybackHealthSnapshotDto::class.java),
        emptySet(),
        "healthSnapshots"
    )

    /**
     * Reads and writes the required startupStages array, whose element type differs from the
     * element type of the event lists.
     */
    private val listOfPlaybackIssueLoadingEventDtoAdapter: JsonAdapter<List<PlaybackIssueLoadingEventDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlaybackIssueLoadingEventDto::class.java),
        emptySet(),
        "startupStages"
    )

    /**
     * The capacity of 55 equals the output length: 21 characters for the prefix, 33 for the DTO
     * name and 1 for the closing parenthesis. The builder therefore never has to grow.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackAnalyticsDto").append(')')
    }

    /**
     * Reads one JSON object into the DTO in two phases. The loop records each recognised key into
     * a local, then the constructor call checks that every required key arrived. The order of keys
     * in the input does not matter, and a failure in either phase throws without returning a
     * partial DTO.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackAnalyticsDto {
        // Every local starts as null, meaning not yet seen. For an optional key, a JSON null
        // leaves that same value, so after the loop an absent key and an explicit null cannot be
        // told apart.
        var schemaVersion: Int? = null
        var sessionStartedAtMs: Long? = null
        var capturedAtMs: Long? = null
        var elapsedMs: Long? = null
        var clickToFirstFrameMs: Long? = null
        var initToFirstFrameMs: Long? = null
        var startPositionMs: Long? = null
        var eventCount: Int? = null
        var lastEventElapsedMs: Long? = null
        var playbackState: Int? = null
        var playbackStateName: String? = null
        var playWhenReady: Boolean? = null
        var isPlaying: Boolean? = null
        var isLoading: Boolean? = null
        var playbackSpeed: Float? = null
        var playbackPitch: Float? = null
        var positionMs: Long? = null
        var bufferedPositionMs: Long? = null
        var durationMs: Long? = null
        var bufferedPercentage: Int? = null
        var firstFrameElapsedMs: Long? = null
        var renderedFirstFrameCount: Int? = null
        var rebufferCount: Int? = null
        var rebufferTotalMs: Long? = null
        var currentRebufferMs: Long? = null
        var positionStallCount: Int? = null
        var longestPositionStallMs: Long? = null
        var droppedFrames: Int? = null
        var maxDroppedFramesInEvent: Int? = null
        var videoDecoderName: String? = null
        var videoDecoderInitMs: Long? = null
        var videoDecoderReleaseCount: Int? = null
        var videoRenderedOutputBuffers: Int? = null
        var videoDroppedBuffers: Int? = null
        var videoMaxConsecutiveDroppedBuffers: Int? = null
        var videoFrameProcessingOffsetAverageUs: Long? = null
        var videoFormat: PlaybackIssuePlaybackFormatDto? = null
        var audioDecoderName: String? = null
        var audioDecoderInitMs: Long? = null
        var audioDecoderReleaseCount: Int? = null
        var audioUnderrunCount: Int? = null
        var audioUnderrunBufferSize: Int? = null
        var audioUnderrunBufferSizeMs: Long? = null
        var audioUnderrunElapsedSinceLastFeedMs: Long? = null
        var audioFormat: PlaybackIssuePlaybackFormatDto? = null
        var bandwidthEstimateBps: Long? = null
        var bandwidthTransferDurationMs: Int? = null
        var bandwidthBytesTransferred: Long? = null
        var loadStartedCount: Int? = null
        var loadCompletedCount: Int? = null
        var loadCanceledCount: Int? = null
        var loadErrorCount: Int? = null
        var totalBytesLoaded: Long? = null
        var lastLoad: PlaybackIssuePlaybackLoadDto? = null
        var lastLoadError: PlaybackIssuePlaybackLoadErrorDto? = null
        var rawEventLines: List<String>? = null
        var events: List<PlaybackIssuePlaybackEventDto>? = null
        var rawEvents: List<String>? = null
        var deepExoEvents: List<PlaybackIssuePlaybackEventDto>? = null
        var stutterSignals: List<PlaybackIssuePlaybackEventDto>? = null
        var healthSnapshots: List<PlaybackIssuePlaybackHealthSnapshotDto>? = null
        var startupStages: List<PlaybackIssueLoadingEventDto>? = null
        // The value at the reader's position must be a JSON object. An array, a string or a null
        // here makes beginObject throw before any key is read.
        reader.beginObject()
        // Runs once per key until the closing brace. If a key appears twice, the later value
        // overwrites the earlier one, because each branch simply reassigns its local.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table.
            // The branch numbers must stay aligned with that list: inserting a name anywhere but
            // at the end shifts every later index and sends values into the wrong locals.
            when (reader.selectName(options)) {
                0 -> {
                    // Required key: a JSON null here fails the read with a JsonDataException that
                    // carries the reader's path, rather than waiting for the missing-key check
                    // after the loop.
                    schemaVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schemaVersion", "schemaVersion", reader)
                }
                1 -> {
                    sessionStartedAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionStartedAtMs", "sessionStartedAtMs", reader)
                }
                2 -> {
                    capturedAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capturedAtMs", "capturedAtMs", reader)
                }
                3 -> {
                    elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs", "elapsedMs", reader)
                }
                4 -> {
                    // Optional key: JSON null is stored as null, so clickToFirstFrameMs stays null
                    // whether the value was sent as null or not sent at all.
                    clickToFirstFrameMs = nullableLongAdapter.fromJson(reader)
                }
                5 -> {
                    initToFirstFrameMs = nullableLongAdapter.fromJson(reader)
                }
                6 -> {
                    startPositionMs = nullableLongAdapter.fromJson(reader)
                }
                7 -> {
                    // eventCount is required even though the neighbouring lastEventElapsedMs is
                    // optional. Whether a key is required is decided in each branch, not for a
                    // group of keys.
                    eventCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventCount", "eventCount", reader)
                }
                8 -> {
                    lastEventElapsedMs = nullableLongAdapter.fromJson(reader)
                }
                9 -> {
                    playbackState = nullableIntAdapter.fromJson(reader)
                }
                10 -> {
                    playbackStateName = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    playWhenReady = nullableBooleanAdapter.fromJson(reader)
                }
                12 -> {
                    isPlaying = nullableBooleanAdapter.fromJson(reader)
                }
                13 -> {
                    isLoading = nullableBooleanAdapter.fromJson(reader)
                }
                14 -> {
                    playbackSpeed = nullableFloatAdapter.fromJson(reader)
                }
                15 -> {
                    playbackPitch = nullableFloatAdapter.fromJson(reader)
                }
                16 -> {
                    positionMs = nullableLongAdapter.fromJson(reader)
                }
                17 -> {
                    bufferedPositionMs = nullableLongAdapter.fromJson(reader)
                }
                18 -> {
                    durationMs = nullableLongAdapter.fromJson(reader)
                }
                19 -> {
                    bufferedPercentage = nullableIntAdapter.fromJson(reader)
                }
                20 -> {
                    firstFrameElapsedMs = nullableLongAdapter.fromJson(reader)
                }
                21 -> {
                    // renderedFirstFrameCount is required while firstFrameElapsedMs just before it
                    // is optional, so input with a count and a null first-frame time still parses.
                    renderedFirstFrameCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renderedFirstFrameCount", "renderedFirstFrameCount", reader)
                }
                22 -> {
                    rebufferCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rebufferCount", "rebufferCount", reader)
                }
                23 -> {
                    rebufferTotalMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rebufferTotalMs", "rebufferTotalMs", reader)
                }
                24 -> {
                    currentRebufferMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentRebufferMs", "currentRebufferMs", reader)
                }
                25 -> {
                    positionStallCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionStallCount", "positionStallCount", reader)
                }
                26 -> {
                    longestPositionStallMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longestPositionStallMs", "longestPositionStallMs", reader)
                }
                27 -> {
                    droppedFrames = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("droppedFrames", "droppedFrames", reader)
                }
                28 -> {
                    maxDroppedFramesInEvent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDroppedFramesInEvent", "maxDroppedFramesInEvent", reader)
                }
                29 -> {
                    videoDecoderName = nullableStringAdapter.fromJson(reader)
                }
                30 -> {
                    videoDecoderInitMs = nullableLongAdapter.fromJson(reader)
                }
                31 -> {
                    // The release count is required while the decoder name and init time around it
                    // are optional. The same split appears for the audio decoder at option index
                    // 39.
                    videoDecoderReleaseCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDecoderReleaseCount", "videoDecoderReleaseCount", reader)
                }
                32 -> {
                    videoRenderedOutputBuffers = nullableIntAdapter.fromJson(reader)
                }
                33 -> {
                    videoDroppedBuffers = nullableIntAdapter.fromJson(reader)
                }
                34 -> {
                    videoMaxConsecutiveDroppedBuffers = nullableIntAdapter.fromJson(reader)
                }
                35 -> {
                    videoFrameProcessingOffsetAverageUs = nullableLongAdapter.fromJson(reader)
                }
                36 -> {
                    // The format adapter reads the whole nested object, including its closing
                    // brace, so this loop then carries on with the next top-level key.
                    videoFormat = nullablePlaybackIssuePlaybackFormatDtoAdapter.fromJson(reader)
                }
                37 -> {
                    audioDecoderName = nullableStringAdapter.fromJson(reader)
                }
                38 -> {
                    audioDecoderInitMs = nullableLongAdapter.fromJson(reader)
                }
                39 -> {
                    audioDecoderReleaseCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioDecoderReleaseCount", "audioDecoderReleaseCount", reader)
                }
                40 -> {
                    audioUnderrunCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioUnderrunCount", "audioUnderrunCount", reader)
                }
                41 -> {
                    audioUnderrunBufferSize = nullableIntAdapter.fromJson(reader)
                }
                42 -> {
                    audioUnderrunBufferSizeMs = nullableLongAdapter.fromJson(reader)
                }
                43 -> {
                    audioUnderrunElapsedSinceLastFeedMs = nullableLongAdapter.fromJson(reader)
                }
                44 -> {
                    // Uses the same adapter as videoFormat, so both formats are parsed by
                    // identical rules.
                    audioFormat = nullablePlaybackIssuePlaybackFormatDtoAdapter.fromJson(reader)
                }
                45 -> {
                    bandwidthEstimateBps = nullableLongAdapter.fromJson(reader)
                }
                46 -> {
                    bandwidthTransferDurationMs = nullableIntAdapter.fromJson(reader)
                }
                47 -> {
                    bandwidthBytesTransferred = nullableLongAdapter.fromJson(reader)
                }
                48 -> {
                    // The four load counters and totalBytesLoaded are all required, and any one of
                    // them missing fails the whole read.
                    loadStartedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadStartedCount", "loadStartedCount", reader)
                }
                49 -> {
                    loadCompletedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadCompletedCount", "loadCompletedCount", reader)
                }
                50 -> {
                    loadCanceledCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadCanceledCount", "loadCanceledCount", reader)
                }
                51 -> {
                    loadErrorCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadErrorCount", "loadErrorCount", reader)
                }
                52 -> {
                    totalBytesLoaded = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalBytesLoaded", "totalBytesLoaded", reader)
                }
                53 -> {
                    lastLoad = nullablePlaybackIssuePlaybackLoadDtoAdapter.fromJson(reader)
                }
                54 -> {
                    lastLoadError = nullablePlaybackIssuePlaybackLoadErrorDtoAdapter.fromJson(reader)
                }
                55 -> {
                    // An empty JSON array is accepted and yields an empty list. Only a null, or a
                    // key that is absent by the end of the object, fails.
                    rawEventLines = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawEventLines", "rawEventLines", reader)
                }
                56 -> {
                    events = listOfPlaybackIssuePlaybackEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
                }
                57 -> {
                    rawEvents = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawEvents", "rawEvents", reader)
                }
                58 -> {
                    // Shares its adapter with events and stutterSignals, so each element must have
                    // the event DTO's shape.
                    deepExoEvents = listOfPlaybackIssuePlaybackEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deepExoEvents", "deepExoEvents", reader)
                }
                59 -> {
                    stutterSignals = listOfPlaybackIssuePlaybackEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stutterSignals", "stutterSignals", reader)
                }
                60 -> {
                    healthSnapshots = listOfPlaybackIssuePlaybackHealthSnapshotDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthSnapshots", "healthSnapshots", reader)
                }
                61 -> {
                    startupStages = listOfPlaybackIssueLoadingEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startupStages", "startupStages", reader)
                }
                -1 -> {
                    // On -1 the reader has not yet consumed the unknown name, so skipName must run
                    // before skipValue; skipping only the value would leave the reader positioned
                    // on the name. A reader configured to fail on unknown names throws here
                    // instead.
                    reader.skipName()
                    // skipValue discards the entire value, including nested objects or arrays, so
                    // an unknown key of any shape is ignored instead of failing the read.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just after this object, which matters
        // when this DTO sits inside a larger document.
        reader.endObject()
        // Each required local is checked as it is passed, in argument order, so when several
        // required keys are absent the exception names the first one in this list. For example,
        // input missing both eventCount and rebufferCount reports eventCount. Every parameter is
        // passed explicitly, so this adapter never uses any default values declared on the DTO
        // constructor.
        return PlaybackIssuePlaybackAnalyticsDto(
            schemaVersion = schemaVersion ?: throw Util.missingProperty("schemaVersion", "schemaVersion", reader),
            sessionStartedAtMs = sessionStartedAtMs ?: throw Util.missingProperty("sessionStartedAtMs", "sessionStartedAtMs", reader),
            capturedAtMs = capturedAtMs ?: throw Util.missingProperty("capturedAtMs", "capturedAtMs", reader),
            elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            clickToFirstFrameMs = clickToFirstFrameMs,
            initToFirstFrameMs = initToFirstFrameMs,
            startPositionMs = startPositionMs,
            eventCount = eventCount ?: throw Util.missingProperty("eventCount", "eventCount", reader),
            lastEventElapsedMs = lastEventElapsedMs,
            playbackState = playbackState,
            playbackStateName = playbackStateName,
            playWhenReady = playWhenReady,
            isPlaying = isPlaying,
            isLoading = isLoading,
            playbackSpeed = playbackSpeed,
            playbackPitch = playbackPitch,
            positionMs = positionMs,
            bufferedPositionMs = bufferedPositionMs,
            durationMs = durationMs,
            bufferedPercentage = bufferedPercentage,
            firstFrameElapsedMs = firstFrameElapsedMs,
            renderedFirstFrameCount = renderedFirstFrameCount ?: throw Util.missingProperty("renderedFirstFrameCount", "renderedFirstFrameCount", reader),
            rebufferCount = rebufferCount ?: throw Util.missingProperty("rebufferCount", "rebufferCount", reader),
            rebufferTotalMs = rebufferTotalMs ?: throw Util.missingProperty("rebufferTotalMs", "rebufferTotalMs", reader),
            currentRebufferMs = currentRebufferMs ?: throw Util.missingProperty("currentRebufferMs", "currentRebufferMs", reader),
            positionStallCount = positionStallCount ?: throw Util.missingProperty("positionStallCount", "positionStallCount", reader),
            longestPositionStallMs = longestPositionStallMs ?: throw Util.missingProperty("longestPositionStallMs", "longestPositionStallMs", reader),
            droppedFrames = droppedFrames ?: throw Util.missingProperty("droppedFrames", "droppedFrames", reader),
            maxDroppedFramesInEvent = maxDroppedFramesInEvent ?: throw Util.missingProperty("maxDroppedFramesInEvent", "maxDroppedFramesInEvent", reader),
            videoDecoderName = videoDecoderName,
            videoDecoderInitMs = videoDecoderInitMs,
            videoDecoderReleaseCount = videoDecoderReleaseCount ?: throw Util.missingProperty("videoDecoderReleaseCount", "videoDecoderReleaseCount", reader),
            videoRenderedOutputBuffers = videoRenderedOutputBuffers,
            videoDroppedBuffers = videoDroppedBuffers,
            videoMaxConsecutiveDroppedBuffers = videoMaxConsecutiveDroppedBuffers,
            videoFrameProcessingOffsetAverageUs = videoFrameProcessingOffsetAverageUs,
            videoFormat = videoFormat,
            audioDecoderName = audioDecoderName,
            audioDecoderInitMs = audioDecoderInitMs,
            audioDecoderReleaseCount = audioDecoderReleaseCount ?: throw Util.missingProperty("audioDecoderReleaseCount", "audioDecoderReleaseCount", reader),
            audioUnderrunCount = audioUnderrunCount ?: throw Util.missingProperty("audioUnderrunCount", "audioUnderrunCount", reader),
            audioUnderrunBufferSize = audioUnderrunBufferSize,
            audioUnderrunBufferSizeMs = audioUnderrunBufferSizeMs,
            audioUnderrunElapsedSinceLastFeedMs = audioUnderrunElapsedSinceLastFeedMs,
            audioFormat = audioFormat,
            bandwidthEstimateBps = bandwidthEstimateBps,
            bandwidthTransferDurationMs = bandwidthTransferDurationMs,
            bandwidthBytesTransferred = bandwidthBytesTransferred,
            loadStartedCount = loadStartedCount ?: throw Util.missingProperty("loadStartedCount", "loadStartedCount", reader),
            loadCompletedCount = loadCompletedCount ?: throw Util.missingProperty("loadCompletedCount", "loadCompletedCount", reader),
            loadCanceledCount = loadCanceledCount ?: throw Util.missingProperty("loadCanceledCount", "loadCanceledCount", reader),
            loadErrorCount = loadErrorCount ?: throw Util.missingProperty("loadErrorCount", "loadErrorCount", reader),
            totalBytesLoaded = totalBytesLoaded ?: throw Util.missingProperty("totalBytesLoaded", "totalBytesLoaded", reader),
            lastLoad = lastLoad,
            lastLoadError = lastLoadError,
            rawEventLines = rawEventLines ?: throw Util.missingProperty("rawEventLines", "rawEventLines", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader),
            rawEvents = rawEvents ?: throw Util.missingProperty("rawEvents", "rawEvents", reader),
            deepExoEvents = deepExoEvents ?: throw Util.missingProperty("deepExoEvents", "deepExoEvents", reader),
            stutterSignals = stutterSignals ?: throw Util.missingProperty("stutterSignals", "stutterSignals", reader),
            healthSnapshots = healthSnapshots ?: throw Util.missingProperty("healthSnapshots", "healthSnapshots", reader),
            startupStages = startupStages ?: throw Util.missingProperty("startupStages", "startupStages", reader)
        )
    }

    /**
     * Writes the DTO as one JSON object, emitting all 62 keys in the same order as options. The
     * writer's own settings decide whether null values appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssuePlaybackAnalyticsDto?) {
        // A null DTO is rejected rather than written as JSON null. A caller that must write null
        // wraps this adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // beginObject pairs with the endObject at the end, and every value in between is preceded
        // by its name, as JsonWriter requires for object members.
        writer.beginObject()
        writer.name("schemaVersion")
        intAdapter.toJson(writer, value_.schemaVersion)
        writer.name("sessionStartedAtMs")
        longAdapter.toJson(writer, value_.sessionStartedAtMs)
        writer.name("capturedAtMs")
        longAdapter.toJson(writer, value_.capturedAtMs)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("clickToFirstFrameMs")
        // A null value reaches the writer as a JSON null. With serializeNulls off, the writer also
        // drops the pending name, so the key is omitted. fromJson reads an omitted optional key
        // back as null, so the round trip keeps the value.
        nullableLongAdapter.toJson(writer, value_.clickToFirstFrameMs)
        writer.name("initToFirstFrameMs")
        nullableLongAdapter.toJson(writer, value_.initToFirstFrameMs)
        writer.name("startPositionMs")
        nullableLongAdapter.toJson(writer, value_.startPositionMs)
        writer.name("eventCount")
        intAdapter.toJson(writer, value_.eventCount)
        writer.name("lastEventElapsedMs")
        nullableLongAdapter.toJson(writer, value_.lastEventElapsedMs)
        writer.name("playbackState")
        // playbackState and playbackStateName are written independently, and nothing here keeps
        // the number and the name consistent with each other.
        nullableIntAdapter.toJson(writer, value_.playbackState)
        writer.name("playbackStateName")
        nullableStringAdapter.toJson(writer, value_.playbackStateName)
        writer.name("playWhenReady")
        nullableBooleanAdapter.toJson(writer, value_.playWhenReady)
        writer.name("isPlaying")
        nullableBooleanAdapter.toJson(writer, value_.isPlaying)
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, value_.isLoading)
        writer.name("playbackSpeed")
        nullableFloatAdapter.toJson(writer, value_.playbackSpeed)
        writer.name("playbackPitch")
        nullableFloatAdapter.toJson(writer, value_.playbackPitch)
        writer.name("positionMs")
        nullableLongAdapter.toJson(writer, value_.positionMs)
        writer.name("bufferedPositionMs")
        nullableLongAdapter.toJson(writer, value_.bufferedPositionMs)
        writer.name("durationMs")
        nullableLongAdapter.toJson(writer, value_.durationMs)
        writer.name("bufferedPercentage")
        nullableIntAdapter.toJson(writer, value_.bufferedPercentage)
        writer.name("firstFrameElapsedMs")
        nullableLongAdapter.toJson(writer, value_.firstFrameElapsedMs)
        writer.name("renderedFirstFrameCount")
        intAdapter.toJson(writer, value_.renderedFirstFrameCount)
        writer.name("rebufferCount")
        intAdapter.toJson(writer, value_.rebufferCount)
        writer.name("rebufferTotalMs")
        longAdapter.toJson(writer, value_.rebufferTotalMs)
        writer.name("currentRebufferMs")
        longAdapter.toJson(writer, value_.currentRebufferMs)
        writer.name("positionStallCount")
        intAdapter.toJson(writer, value_.positionStallCount)
        writer.name("longestPositionStallMs")
        longAdapter.toJson(writer, value_.longestPositionStallMs)
        writer.name("droppedFrames")
        intAdapter.toJson(writer, value_.droppedFrames)
        writer.name("maxDroppedFramesInEvent")
        intAdapter.toJson(writer, value_.maxDroppedFramesInEvent)
        writer.name("videoDecoderName")
        nullableStringAdapter.toJson(writer, value_.videoDecoderName)
        writer.name("videoDecoderInitMs")
        nullableLongAdapter.toJson(writer, value_.videoDecoderInitMs)
        writer.name("videoDecoderReleaseCount")
        intAdapter.toJson(writer, value_.videoDecoderReleaseCount)
        writer.name("videoRenderedOutputBuffers")
        nullableIntAdapter.toJson(writer, value_.videoRenderedOutputBuffers)
        writer.name("videoDroppedBuffers")
        nullableIntAdapter.toJson(writer, value_.videoDroppedBuffers)
        writer.name("videoMaxConsecutiveDroppedBuffers")
        nullableIntAdapter.toJson(writer, value_.videoMaxConsecutiveDroppedBuffers)
        writer.name("videoFrameProcessingOffsetAverageUs")
        nullableLongAdapter.toJson(writer, value_.videoFrameProcessingOffsetAverageUs)
        writer.name("videoFormat")
        // Both formats go through the shared format adapter, so their nested JSON has the same
        // shape. A null format follows the same writer null rule as the scalar fields.
        nullablePlaybackIssuePlaybackFormatDtoAdapter.toJson(writer, value_.videoFormat)
        writer.name("audioDecoderName")
        nullableStringAdapter.toJson(writer, value_.audioDecoderName)
        writer.name("audioDecoderInitMs")
        nullableLongAdapter.toJson(writer, value_.audioDecoderInitMs)
        writer.name("audioDecoderReleaseCount")
        intAdapter.toJson(writer, value_.audioDecoderReleaseCount)
        writer.name("audioUnderrunCount")
        intAdapter.toJson(writer, value_.audioUnderrunCount)
        writer.name("audioUnderrunBufferSize")
        nullableIntAdapter.toJson(writer, value_.audioUnderrunBufferSize)
        writer.name("audioUnderrunBufferSizeMs")
        nullableLongAdapter.toJson(writer, value_.audioUnderrunBufferSizeMs)
        writer.name("audioUnderrunElapsedSinceLastFeedMs")
        nullableLongAdapter.toJson(writer, value_.audioUnderrunElapsedSinceLastFeedMs)
        writer.name("audioFormat")
        nullablePlaybackIssuePlaybackFormatDtoAdapter.toJson(writer, value_.audioFormat)
        writer.name("bandwidthEstimateBps")
        // The three bandwidth values are optional and written separately, so one may be null while
        // the others carry numbers.
        nullableLongAdapter.toJson(writer, value_.bandwidthEstimateBps)
        writer.name("bandwidthTransferDurationMs")
        nullableIntAdapter.toJson(writer, value_.bandwidthTransferDurationMs)
        writer.name("bandwidthBytesTransferred")
        nullableLongAdapter.toJson(writer, value_.bandwidthBytesTransferred)
        writer.name("loadStartedCount")
        intAdapter.toJson(writer, value_.loadStartedCount)
        writer.name("loadCompletedCount")
        intAdapter.toJson(writer, value_.loadCompletedCount)
        writer.name("loadCanceledCount")
        intAdapter.toJson(writer, value_.loadCanceledCount)
        writer.name("loadErrorCount")
        intAdapter.toJson(writer, value_.loadErrorCount)
        writer.name("totalBytesLoaded")
        longAdapter.toJson(writer, value_.totalBytesLoaded)
        writer.name("lastLoad")
        // lastLoad and lastLoadError are optional nested objects, and when null they follow the
        // same writer null rule as the scalar fields above.
        nullablePlaybackIssuePlaybackLoadDtoAdapter.toJson(writer, value_.lastLoad)
        writer.name("lastLoadError")
        nullablePlaybackIssuePlaybackLoadErrorDtoAdapter.toJson(writer, value_.lastLoadError)
        writer.name("rawEventLines")
        // Lists are written in full as JSON arrays, and an empty list gives []. These properties
        // are non-null, so the writer's null setting never removes these keys, and fromJson needs
        // every one of them present.
        listOfStringAdapter.toJson(writer, value_.rawEventLines)
        writer.name("events")
        listOfPlaybackIssuePlaybackEventDtoAdapter.toJson(writer, value_.events)
        writer.name("rawEvents")
        listOfStringAdapter.toJson(writer, value_.rawEvents)
        writer.name("deepExoEvents")
        listOfPlaybackIssuePlaybackEventDtoAdapter.toJson(writer, value_.deepExoEvents)
        writer.name("stutterSignals")
        listOfPlaybackIssuePlaybackEventDtoAdapter.toJson(writer, value_.stutterSignals)
        writer.name("healthSnapshots")
        listOfPlaybackIssuePlaybackHealthSnapshotDtoAdapter.toJson(writer, value_.healthSnapshots)
        writer.name("startupStages")
        listOfPlaybackIssueLoadingEventDtoAdapter.toJson(writer, value_.startupStages)
        // Closes the object. Because every required key is written unconditionally, output from
        // this method meets each required-key check in fromJson when read back.
        writer.endObject()
    }
}
