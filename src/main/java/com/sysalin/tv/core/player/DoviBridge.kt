package com.sysalin.tv.core.player

import android.util.Log

/**
 * The Dolby Vision bridge: converts DV profile 7 to 8.1 in real time through its native library
 * ("dovibridge"). Where the library is not present (or fails to load) every probe reports that the
 * conversion is unavailable, and the player keeps to its HEVC/HDR10 fallbacks.
 */
object DoviBridge {
    data class ProbeResult(
        val supported: Boolean,
        val reason: String,
        val bridgeVersion: String?
    )

    private val loaded: Boolean by lazy {
        runCatching { System.loadLibrary("dovibridge") }
            .onFailure { Log.i("DoviBridge", "native bridge unavailable: ${it.message}") }
            .isSuccess
    }

    /** Whether a stream at [url] could be converted now; the reason says why not. */
    fun probeRealtimeConversionSupport(url: String?): ProbeResult {
        if (!loaded) return ProbeResult(supported = false, reason = "native_bridge_unavailable", bridgeVersion = null)
        return runCatching {
            val version = nativeBridgeVersion()
            val reason = nativeProbe(url.orEmpty())
            ProbeResult(supported = reason == "ok", reason = reason, bridgeVersion = version)
        }.getOrElse {
            ProbeResult(supported = false, reason = "native_probe_failed", bridgeVersion = null)
        }
    }

    private external fun nativeBridgeVersion(): String

    private external fun nativeProbe(url: String): String
}
