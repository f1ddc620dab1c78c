/*
 * Clears both pending restore fields together, so no rail or item remains the target for focus
 * restore.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.runtime.MutableState

internal class TmdbEntityBrowseClearRestoreAction(
    private val pendingRestoreItemId: MutableState<String?>,
    private val pendingRestoreRailKey: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        pendingRestoreItemId.value = null

        pendingRestoreRailKey.value = null
    }
}
