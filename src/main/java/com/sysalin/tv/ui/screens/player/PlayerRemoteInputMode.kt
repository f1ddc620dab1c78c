/*
 * Screen states the router branches on; PANEL makes it consume nothing.
 */
package com.sysalin.tv.ui.screens.player

internal enum class PlayerRemoteInputMode {
    PANEL,
    PAUSE_OVERLAY,
    CONTROLS_HIDDEN,
    CONTROLS_VISIBLE
}
