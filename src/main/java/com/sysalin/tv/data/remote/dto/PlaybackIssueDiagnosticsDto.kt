/*
 * Holds a diagnostics snapshot for a playback issue report: a millisecond timestamp and host,
 * display and codec capability flags, the dv7 mode requested and in effect, bridge status,
 * first-frame time, dv7DoviCalls counters, stream details, rebuffer totals and a result string.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default. The nullable ones, such as dv81DecoderName and bridgeVersion, must
 * still be passed explicitly by Kotlin callers, though their values may be null. Durations and
 * timestamps are Long, while counters are Int.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssueDiagnosticsDto(
    @Json(name = "timestampMs") val timestampMs: Long,
    @Json(name = "host") val host: String,
    @Json(name = "hdrCapsKnown") val hdrCapsKnown: Boolean,
    @Json(name = "displayDv") val displayDv: Boolean,
    @Json(name = "displayHdr10") val displayHdr10: Boolean,
    @Json(name = "displayHdr10Plus") val displayHdr10Plus: Boolean,
    @Json(name = "codecDv7Supported") val codecDv7Supported: Boolean,
    @Json(name = "dv81DecoderName") val dv81DecoderName: String?,
    @Json(name = "bridgeReady") val bridgeReady: Boolean,
    @Json(name = "bridgeVersion") val bridgeVersion: String?,
    @Json(name = "bridgeReason") val bridgeReason: String?,
    @Json(name = "dv7ModeRequested") val dv7ModeRequested: String,
    @Json(name = "dv7ModeEffective") val dv7ModeEffective: String,
    @Json(name = "dv7AutoDecision") val dv7AutoDecision: String?,
    @Json(name = "bufferEngineEnabled") val bufferEngineEnabled: Boolean,
    @Json(name = "parallelNetworkEnabled") val parallelNetworkEnabled: Boolean,
    @Json(name = "firstFrameMs") val firstFrameMs: Long,
    @Json(name = "dv7DoviCalls") val dv7DoviCalls: Int,
    @Json(name = "dv7DoviSuccess") val dv7DoviSuccess: Int,
    @Json(name = "dv7DoviSignalRewrites") val dv7DoviSignalRewrites: Int,
    @Json(name = "dvSourceProfile") val dvSourceProfile: String?,
    @Json(name = "videoResolution") val videoResolution: String?,
    @Json(name = "videoCodec") val videoCodec: String?,
    @Json(name = "videoHdrType") val videoHdrType: String?,
    @Json(name = "rebufferCount") val rebufferCount: Int,
    @Json(name = "rebufferTotalMs") val rebufferTotalMs: Long,
    @Json(name = "result") val result: String
)
