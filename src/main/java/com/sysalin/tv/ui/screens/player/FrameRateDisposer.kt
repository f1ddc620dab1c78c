/*
 * Undoes display-mode changes when its Compose effect is disposed; nothing happens if there is no
 * activity.
 */
package com.sysalin.tv.ui.screens.player

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.sysalin.tv.core.player.FrameRateUtils
import com.sysalin.tv.data.local.FrameRateMatchingMode

internal class FrameRateDisposer(private val activity: Activity?, private val modeState: State<FrameRateMatchingMode>) : DisposableEffectResult {
    override fun dispose() {
        activity?.let {
            // The mode is read at dispose time, so the latest setting decides whether to restore
            // the original mode or just clear the listener and saved mode.
            if (modeState.value == FrameRateMatchingMode.START_STOP) {
                FrameRateUtils.restoreOriginalDisplayMode(it)
            } else {
                FrameRateUtils.cleanupDisplayListener()
                FrameRateUtils.clearOriginalDisplayMode()
            }
        }
    }
}
