package com.sysalin.tv.ui.screens.player

import android.util.Log
import androidx.media3.common.Format
import com.sysalin.tv.core.player.FrameRateUtils
import com.sysalin.tv.core.player.planDisplayModeSwitch
import com.sysalin.tv.data.local.FrameRateMatchingMode
import kotlin.math.abs
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.async

/** Where the shown frame rate came from: the video track's format, or a probe of the stream. */
enum class FrameRateSource { TRACK, PROBE }

internal object PlayerFrameRateHeuristics {
    /** A probe replaces a rate read from the track only when it names another standard rate. */
    fun shouldProbeOverrideTrack(state: PlayerUiState, detection: FrameRateUtils.FrameRateDetection): Boolean =
        state.detectedFrameRateSource == FrameRateSource.TRACK &&
            abs(state.detectedFrameRate - detection.snapped) > 0.01f
}

/**
 * The video track's format is known: its frame rate is shown, and with frame-rate matching on the
 * display switches to the mode that suits it (and its resolution, when resolution matching is on).
 */
internal fun PlayerRuntimeController.onVideoFormatKnown(format: Format) {
    val rate = format.frameRate.takeIf { it > 0f } ?: return
    val detection = FrameRateUtils.detection(rate)
    _uiState.update {
        it.copy(
            detectedFrameRateRaw = detection.raw,
            detectedFrameRate = detection.snapped,
            detectedFrameRateSource = FrameRateSource.TRACK
        )
    }
    if (playerSettings.frameRateMatchingMode == FrameRateMatchingMode.OFF) return
    val activity = hostActivity?.get() ?: return
    afrJob = scope.async {
        val plan = runCatching {
            planDisplayModeSwitch(
                activity = activity,
                resolutionMatchingEnabled = playerSettings.resolutionMatchingEnabled,
                videoWidth = format.width.takeIf { it > 0 },
                videoHeight = format.height.takeIf { it > 0 },
                videoFrameRate = detection.snapped
            )
        }.onFailure { Log.w("PlayerViewModel", "Display mode switch failed: ${it.message}") }.getOrNull()
        plan?.first?.let { Log.d("PlayerViewModel", "Display mode requested: ${it.refreshRate}Hz for ${detection.snapped}fps") }
        Unit
    }
}
