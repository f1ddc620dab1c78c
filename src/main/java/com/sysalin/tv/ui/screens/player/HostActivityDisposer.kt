/*
 * Detaches the host activity from the player view model when its Compose effect is disposed.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult

internal class HostActivityDisposer(private val viewModel: PlayerViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.attachHostActivity(null)
    }
}
