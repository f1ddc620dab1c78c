package com.sysalin.tv.ui.screens.player

import androidx.annotation.StringRes
import androidx.media3.ui.AspectRatioFrameLayout
import com.sysalin.tv.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** How the video fills the screen: whole (bars where needed), cropped to fill, or stretched. */
enum class AspectMode(val resizeMode: Int, @StringRes val label: Int) {
    FIT(AspectRatioFrameLayout.RESIZE_MODE_FIT, R.string.player_aspect_fit),
    ZOOM(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, R.string.player_aspect_zoom),
    STRETCH(AspectRatioFrameLayout.RESIZE_MODE_FILL, R.string.player_aspect_stretch);

    fun next(): AspectMode = entries[(ordinal + 1) % entries.size]
}

/** The aspect mode chosen on this device before, for the screen to start with. */
internal fun PlayerRuntimeController.loadDeviceLocalAspectMode() {
    scope.launch {
        val name = runCatching { deviceLocalPlayerPreferences.aspectModeName.first() }.getOrNull()
        AspectMode.entries.firstOrNull { it.name == name }?.let { restoreDeviceLocalAspectMode(it) }
    }
}

/** The next aspect mode, kept for this device. */
internal fun PlayerRuntimeController.cycleAspectMode() {
    val next = _uiState.value.aspectMode.next()
    _uiState.update { it.copy(aspectMode = next) }
    persistenceScope.launch { deviceLocalPlayerPreferences.setAspectModeName(next.name) }
}
