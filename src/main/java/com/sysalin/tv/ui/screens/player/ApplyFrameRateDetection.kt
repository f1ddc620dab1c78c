package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.FrameRateUtils
import kotlinx.coroutines.flow.update

/**
 * Writes a probe detection to UI state when no frame rate has been detected yet,
 * or when an ambiguous track rate may be overridden by the probe result.
 */
internal fun PlayerRuntimeController.applyFrameRateDetection(
    token: Long,
    allowAmbiguousTrackOverride: Boolean,
    detection: FrameRateUtils.FrameRateDetection
) {
    // Results from superseded probes are dropped.
    if (token != frameRateProbeToken) return

    val current = _uiState.value
    // A rate of zero or less means nothing detected yet; otherwise the probe replaces a track rate
    // only when allowed and the heuristic agrees.
    val shouldPublishDetection = current.detectedFrameRate <= 0f ||
        (allowAmbiguousTrackOverride && PlayerFrameRateHeuristics.shouldProbeOverrideTrack(current, detection))
    if (!shouldPublishDetection) return

    _uiState.update {
        it.copy(
            detectedFrameRateRaw = detection.raw,
            detectedFrameRate = detection.snapped,
            detectedFrameRateSource = FrameRateSource.PROBE
        )
    }
}
