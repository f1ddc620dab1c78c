package com.sysalin.tv.core.player

import org.json.JSONObject

/**
 * What the internal player saw of the last playback: stored per profile (PlayerSettingsDataStore)
 * so the settings' diagnostics and a playback issue report can show it after the player closed.
 * [result] is "Played", "Error: <message>" or empty while nothing was played.
 */
data class LastPlaybackDiagnostics(
    val timestampMs: Long = 0L,
    val host: String = "",
    val decoderName: String? = null,
    val bufferEngineEnabled: Boolean = false,
    val parallelNetworkEnabled: Boolean = false,
    val firstFrameMs: Long = 0L,
    val videoResolution: String? = null,
    val videoCodec: String? = null,
    val durationMs: Long = 0L,
    val rebufferCount: Int = 0,
    val rebufferTotalMs: Long = 0L,
    val result: String = "",
    /** The stream's URL and request headers, for the bitrate estimate of the diagnostics card. */
    val streamUrl: String = "",
    val headers: Map<String, String> = emptyMap()
) {
    fun toJson(): String = JSONObject()
        .put("timestampMs", timestampMs)
        .put("host", host)
        .putOpt("decoderName", decoderName)
        .put("bufferEngineEnabled", bufferEngineEnabled)
        .put("parallelNetworkEnabled", parallelNetworkEnabled)
        .put("firstFrameMs", firstFrameMs)
        .putOpt("videoResolution", videoResolution)
        .putOpt("videoCodec", videoCodec)
        .put("durationMs", durationMs)
        .put("rebufferCount", rebufferCount)
        .put("rebufferTotalMs", rebufferTotalMs)
        .put("result", result)
        .put("streamUrl", streamUrl)
        .put("headers", JSONObject(headers))
        .toString()

    companion object {
        val EMPTY = LastPlaybackDiagnostics()

        /** Text that is not a diagnostics object gives [EMPTY]. */
        fun fromJson(json: String): LastPlaybackDiagnostics = runCatching {
            val o = JSONObject(json)
            LastPlaybackDiagnostics(
                timestampMs = o.optLong("timestampMs"),
                host = o.optString("host"),
                decoderName = o.optString("decoderName").takeIf { o.has("decoderName") },
                bufferEngineEnabled = o.optBoolean("bufferEngineEnabled"),
                parallelNetworkEnabled = o.optBoolean("parallelNetworkEnabled"),
                firstFrameMs = o.optLong("firstFrameMs"),
                videoResolution = o.optString("videoResolution").takeIf { o.has("videoResolution") },
                videoCodec = o.optString("videoCodec").takeIf { o.has("videoCodec") },
                durationMs = o.optLong("durationMs"),
                rebufferCount = o.optInt("rebufferCount"),
                rebufferTotalMs = o.optLong("rebufferTotalMs"),
                result = o.optString("result"),
                streamUrl = o.optString("streamUrl"),
                headers = o.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } }.orEmpty()
            )
        }.getOrDefault(EMPTY)
    }
}
