/*
 * The router's answer to one key event: whether it was consumed, plus actions to run.
 */
package com.sysalin.tv.ui.screens.player

internal data class PlayerRemoteInputResult(
    val consumed: Boolean,
    val actions: List<PlayerRemoteAction> = emptyList()
) {
    companion object {
        val NotConsumed = PlayerRemoteInputResult(consumed = false)
    }
}
