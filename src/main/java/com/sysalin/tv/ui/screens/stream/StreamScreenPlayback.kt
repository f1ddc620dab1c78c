/*
 * Starts playback of a chosen stream: the stream is resolved to playback info, its connection is
 * prewarmed, and routing then takes the torrent consent path, the in-app player, an external
 * player or the player choice dialog. Routing reports its outcome only through callbacks and
 * Compose state owned by the screen, such as pending info and dialog flags, which the screen's
 * dialogs read later to finish playback.
 */
package com.sysalin.tv.ui.screens.stream

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking

import kotlinx.coroutines.CoroutineScope

internal suspend fun streamScreenPlayback(viewModel: StreamScreenViewModel, stream: Stream, pendingRestoreOnResume: MutableState<Boolean>, context: Context, startFromBeginning: Boolean, playerPreference: State<PlayerPreference?>, p2pEnabled: State<Boolean>, pendingTorrentPlaybackInfo: MutableState<StreamPlaybackInfo?>, showP2pConsentDialog: MutableState<Boolean>, onStreamSelected: (StreamPlaybackInfo) -> Unit, scope: CoroutineScope, pendingPlaybackInfo: MutableState<StreamPlaybackInfo?>, showPlayerChoiceDialog: MutableState<Boolean>) {
    // A null resolution stops here, so nothing is prewarmed, flagged or consumed.
    val info = viewModel.resolveStreamForPlayback(stream) ?: return
    PlayerPlaybackNetworking.prewarmPlaybackConnection(url = info.url, headers = info.headers)
    // Set before routing, and it stays set even when routing only opens a dialog or torrent
    // preparation fails.
    pendingRestoreOnResume.value = true
    routePlayback(
        context = context,
        startFromBeginning = startFromBeginning,
        playerPreference = playerPreference,
        p2pEnabled = p2pEnabled,
        pendingTorrentPlaybackInfo = pendingTorrentPlaybackInfo,
        showP2pConsentDialog = showP2pConsentDialog,
        viewModel = viewModel,
        onStreamSelected = onStreamSelected,
        scope = scope,
        pendingPlaybackInfo = pendingPlaybackInfo,
        showPlayerChoiceDialog = showPlayerChoiceDialog,
        directInfo = info,
    )
    // Runs after routing returns, whichever path it took, including the early returns inside
    // routePlayback.
    viewModel.onEvent(StreamScreenEvent.OnAutoPlayConsumed)
}

/**
 * Opens [directInfo] in the player the settings choose: the app's own ([onStreamSelected]), an
 * external app, or the one picked in the player choice dialog each time. A torrent plays through
 * the torrent engine, and only once the user has allowed P2P playback (else the consent dialog
 * asks first, keeping the stream in [pendingTorrentPlaybackInfo]).
 */
internal suspend fun routePlayback(
    context: Context,
    startFromBeginning: Boolean,
    playerPreference: State<PlayerPreference?>,
    p2pEnabled: State<Boolean>,
    pendingTorrentPlaybackInfo: MutableState<StreamPlaybackInfo?>,
    showP2pConsentDialog: MutableState<Boolean>,
    viewModel: StreamScreenViewModel,
    onStreamSelected: (StreamPlaybackInfo) -> Unit,
    scope: CoroutineScope,
    pendingPlaybackInfo: MutableState<StreamPlaybackInfo?>,
    showPlayerChoiceDialog: MutableState<Boolean>,
    directInfo: StreamPlaybackInfo,
) {
    var info = directInfo
    // Magnet links are the only URLs treated as torrents; every other URL goes straight to the
    // player preference.
    if (info.url.startsWith("magnet:")) {
        if (!p2pEnabled.value) {
            // Kept for the consent dialog; the player preference is not consulted on this path.
            pendingTorrentPlaybackInfo.value = info
            showP2pConsentDialog.value = true
            return
        }
        // Replaces the magnet info with the prepared result; a null result ends playback without
        // any message.
        info = viewModel.prepareTorrentPlayback(info) ?: return
    }
    // An unset preference falls back to the in-app player.
    when (playerPreference.value ?: PlayerPreference.INTERNAL) {
        PlayerPreference.INTERNAL -> onStreamSelected(info)
        PlayerPreference.EXTERNAL -> viewModel.launchExternalPlayer(context, info, startFromBeginning)
        PlayerPreference.ASK_EVERY_TIME -> {
            pendingPlaybackInfo.value = info
            showPlayerChoiceDialog.value = true
        }
    }
}
