package com.sysalin.tv.core.player

import android.app.Activity
import android.util.Log
import android.view.Display

/**
 * Returns null without a window or display. Otherwise the first element is the mode requested from
 * the window, set only when a switch is made; the second is non-null only when the current mode is
 * kept.
 */
internal suspend fun planDisplayModeSwitch(
    activity: Activity,
    resolutionMatchingEnabled: Boolean,
    videoWidth: Int?,
    videoHeight: Int?,
    videoFrameRate: Float
): Pair<Display.Mode?, FrameRateUtils.DisplayModeSwitchResult?>? {
    val window = activity.window ?: return null
    // The decor view has no display until it is attached to a window.
    val display = window.decorView.display ?: return null
    val currentMode = display.mode

    // Candidate set: by default, only modes at the display's current resolution.
    // With "match resolution" enabled and a known video size, the candidates are instead
    // the modes selected for the video's resolution.
    var resolutionCapableModes =
        display.supportedModes.filter { mode ->
            mode.physicalWidth == currentMode.physicalWidth && mode.physicalHeight == currentMode.physicalHeight
        }
    val candidateModes = if (resolutionMatchingEnabled &&
        FrameRateUtils.hasValidVideoSize(videoWidth, videoHeight)) {
        // A missing video dimension falls back to the current mode's physical dimension.
        resolutionCapableModes = FrameRateUtils.selectModesForVideoResolution(
            display.supportedModes.toList(),
            videoWidth ?: currentMode.physicalWidth,
            videoHeight ?: currentMode.physicalHeight
        )
        resolutionCapableModes
    } else {
        resolutionCapableModes
    }

    return if (candidateModes.isEmpty()) {
        Log.d(
            "FrameRateUtils",
            "No candidate display modes; leaving the display at ${currentMode.refreshRate}Hz for ${videoFrameRate}fps"
        )
        Pair(null, FrameRateUtils.DisplayModeSwitchResult(currentMode))
    } else if (!resolutionMatchingEnabled && candidateModes.size <= 1) {
        // Only one mode at the current resolution: there is nothing to switch to.
        Log.d(
            "FrameRateUtils",
            "Display offers a single mode at ${currentMode.physicalWidth}x${currentMode.physicalHeight} " +
                "(${currentMode.refreshRate}Hz): no app-side frame rate matching is possible for ${videoFrameRate}fps"
        )
        Pair(null, FrameRateUtils.DisplayModeSwitchResult(currentMode))
    } else {
        // With resolution matching on, a single candidate still gets here, because it may sit at a
        // different resolution from the current mode.
        var bestChoice = FrameRateUtils.chooseBestModeForFrameRate(
            currentMode,
            candidateModes,
            videoFrameRate
        )
        // With resolution matching on and no clean cadence among the resolution-matched modes,
        // try every supported mode and take that choice only if it gives a clean cadence.
        if (resolutionMatchingEnabled && !FrameRateUtils.isCleanCadence(bestChoice.quality)) {
            // This choice may change the output resolution as well as the refresh rate.
            val allModesChoice = FrameRateUtils.chooseBestModeForFrameRate(
                currentMode,
                display.supportedModes.toList(),
                videoFrameRate
            )
            if (FrameRateUtils.isCleanCadence(allModesChoice.quality)) {
                Log.d(
                    "FrameRateUtils",
                    "Resolution-matched modes offer only a ${bestChoice.quality} match for " +
                        "${videoFrameRate}fps; widening to all display modes for a " +
                        "${allModesChoice.quality} match at ${allModesChoice.mode.refreshRate}Hz " +
                        "(${allModesChoice.mode.physicalWidth}x${allModesChoice.mode.physicalHeight})"
                )
                bestChoice = allModesChoice
            }
        }
        val chosenMode = bestChoice.mode

        // Record the display's resting mode before deciding, including when the mode is kept.
        FrameRateUtils.recordOriginalMode(display)

        // Modes are compared by ID, so a mode with the same refresh rate at another resolution
        // still counts as a switch.
        if (chosenMode.modeId == currentMode.modeId) {
            // The best mode is the one already in use: keep it.
            val alternativeCount = candidateModes.size - 1
            Log.d(
                "FrameRateUtils",
                if (alternativeCount <= 0)
                    "No alternative display mode at ${currentMode.physicalWidth}" +
                        "x${currentMode.physicalHeight}: staying at ${currentMode.refreshRate}Hz " +
                        "for ${videoFrameRate}fps. The panel may still be matching the content on " +
                        "its own — Android cannot report that."
                else
                    "Keeping ${currentMode.refreshRate}Hz for ${videoFrameRate}fps: best of " +
                        "${candidateModes.size} candidate modes"
            )
            Pair(null, FrameRateUtils.DisplayModeSwitchResult(currentMode))
        } else {
            Log.d(
                "FrameRateUtils",
                "Switching display mode: ${currentMode.refreshRate}Hz -> ${chosenMode.refreshRate}Hz " +
                    "(video ${videoFrameRate}fps)"
            )

            // Request the new mode through the window's layout params.
            val attrs = window.attributes
            attrs.preferredDisplayModeId = chosenMode.modeId
            // Writing the attributes back makes the window apply the new preferred mode; changing
            // the fetched object alone does not.
            window.attributes = attrs

            Pair(chosenMode, null)
        }
    }
}
