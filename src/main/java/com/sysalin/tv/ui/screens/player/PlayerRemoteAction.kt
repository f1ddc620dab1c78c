/*
 * Names the player commands that the remote input router returns as an ordered list for each key
 * event; only PreviewSeek carries data, a signed offset in milliseconds.
 */
package com.sysalin.tv.ui.screens.player

internal sealed interface PlayerRemoteAction {
    data class PreviewSeek(val deltaMs: Long) : PlayerRemoteAction
    data object CommitPreviewSeek : PlayerRemoteAction
    data object CancelPreviewSeek : PlayerRemoteAction
    data object ToggleControls : PlayerRemoteAction
    data object TogglePlayback : PlayerRemoteAction
    data object PlayIfPaused : PlayerRemoteAction
    data object PauseIfPlaying : PlayerRemoteAction
    data object DismissPauseOverlay : PlayerRemoteAction
}
