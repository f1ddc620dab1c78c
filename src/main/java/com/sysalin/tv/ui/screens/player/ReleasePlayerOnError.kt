/*
 * Delegates to releasePlayer for this controller, always passing false.
 */
package com.sysalin.tv.ui.screens.player

internal fun releasePlayerOnError(controller: PlayerRuntimeController) {
    releasePlayer(controller, false)
}
