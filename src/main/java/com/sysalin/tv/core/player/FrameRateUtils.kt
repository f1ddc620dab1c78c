package com.sysalin.tv.core.player

import android.app.Activity
import android.view.Display
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Frame-rate matching (AFR): which display mode suits a video's frame rate (and, when asked, its
 * resolution), and the display's resting mode, kept so that it can be restored on leaving.
 */
object FrameRateUtils {
    /** Frame rates videos are made at; a measured rate this close to one is taken as that one. */
    private val STANDARD_FRAME_RATES = floatArrayOf(23.976f, 24f, 25f, 29.97f, 30f, 47.952f, 48f, 50f, 59.94f, 60f)
    private const val SNAP_TOLERANCE = 0.05f

    /** Relative tolerance between a refresh rate and a multiple of the frame rate. */
    private const val CADENCE_TOLERANCE = 0.002f

    /** How well a refresh rate shows a frame rate, best first. */
    enum class MatchQuality { EXACT, MULTIPLE, NONE }

    /** A frame rate as measured ([raw]) and as the standard rate it stands for ([snapped]). */
    data class FrameRateDetection(val raw: Float, val snapped: Float)

    data class ModeChoice(val mode: Display.Mode, val quality: MatchQuality)

    /** The mode the display was left at: the chosen one, or the current one when it was kept. */
    data class DisplayModeSwitchResult(val mode: Display.Mode)

    @Volatile
    private var originalModeId: Int? = null

    fun detection(rawFrameRate: Float): FrameRateDetection = FrameRateDetection(rawFrameRate, snapFrameRate(rawFrameRate))

    fun snapFrameRate(rate: Float): Float =
        STANDARD_FRAME_RATES.minByOrNull { abs(it - rate) }?.takeIf { abs(it - rate) <= SNAP_TOLERANCE } ?: rate

    fun hasValidVideoSize(width: Int?, height: Int?): Boolean = width != null && height != null && width > 0 && height > 0

    /**
     * The modes at the smallest resolution that holds the whole video; when none does, those at the
     * largest resolution.
     */
    fun selectModesForVideoResolution(modes: List<Display.Mode>, videoWidth: Int, videoHeight: Int): List<Display.Mode> {
        if (modes.isEmpty()) return emptyList()
        val byArea = modes.groupBy { it.physicalWidth to it.physicalHeight }
        val holding = byArea.keys.filter { (w, h) -> w >= videoWidth && h >= videoHeight }
        val size = holding.minByOrNull { (w, h) -> w.toLong() * h } ?: byArea.keys.maxBy { (w, h) -> w.toLong() * h }
        return byArea.getValue(size)
    }

    /** How [refreshRate] shows [frameRate]: the same rate, a whole multiple of it, or neither. */
    fun matchQuality(refreshRate: Float, frameRate: Float): MatchQuality {
        if (frameRate <= 0f || refreshRate <= 0f) return MatchQuality.NONE
        val ratio = refreshRate / frameRate
        val multiple = ratio.roundToInt()
        if (multiple < 1 || abs(ratio - multiple) > multiple * CADENCE_TOLERANCE) return MatchQuality.NONE
        return if (multiple == 1) MatchQuality.EXACT else MatchQuality.MULTIPLE
    }

    fun isCleanCadence(quality: MatchQuality): Boolean = quality != MatchQuality.NONE

    /**
     * The best of [modes] for [frameRate]: the best cadence, then the lowest refresh rate with it, the
     * current mode on a tie. Without a clean cadence among them the current mode stays.
     */
    fun chooseBestModeForFrameRate(currentMode: Display.Mode, modes: List<Display.Mode>, frameRate: Float): ModeChoice {
        val best = modes
            .map { ModeChoice(it, matchQuality(it.refreshRate, frameRate)) }
            .filter { isCleanCadence(it.quality) }
            .minWithOrNull(
                compareBy<ModeChoice> { it.quality.ordinal }
                    .thenBy { it.mode.refreshRate }
                    .thenBy { if (it.mode.modeId == currentMode.modeId) 0 else 1 }
            )
        return best ?: ModeChoice(currentMode, matchQuality(currentMode.refreshRate, frameRate))
    }

    /** Keeps the display's mode before the first switch of a playback (later calls keep the first). */
    fun recordOriginalMode(display: Display) {
        if (originalModeId == null) originalModeId = display.mode.modeId
    }

    /** Puts the display back to the mode recorded before the switches, then forgets it. */
    fun restoreOriginalDisplayMode(activity: Activity) {
        val original = originalModeId
        cleanupDisplayListener()
        clearOriginalDisplayMode()
        val window = activity.window ?: return
        if (original != null && window.attributes.preferredDisplayModeId != original) {
            val attrs = window.attributes
            attrs.preferredDisplayModeId = original
            window.attributes = attrs
        }
    }

    /** Mode changes are requested through the window only; no display listener is registered. */
    fun cleanupDisplayListener() = Unit

    fun clearOriginalDisplayMode() {
        originalModeId = null
    }
}
