package com.sysalin.tv.ui.screens.stream

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking

import kotlinx.coroutines.CoroutineScope

internal suspend fun streamScreenPlayback(viewModel: StreamScreenViewModel, stream: Stream, pendingRestoreOnResume: MutableState<Boolean>, context: Context, startFromBeginning: Boolean, playerPreference: State<PlayerPreference?>, p2pEnabled: State<Boolean>, pendingTorrentPlaybackInfo: MutableState<StreamPlaybackInfo?>, showP2pConsentDialog: MutableState<Boolean>, onStreamSelected: (StreamPlaybackInfo) -> Unit, scope: CoroutineScope, pendingPlaybackInfo: MutableState<StreamPlaybackInfo?>, showPlayerChoiceDialog: MutableState<Boolean>) {
    // A null resolution ends here, so nothing is routed and autoplay is not marked consumed.
    val info = viewModel.resolveStreamForPlayback(stream) ?: return
    // Warming the connection before routing lets it get ready while the player or a dialog is
    // being chosen.
    PlayerPlaybackNetworking.prewarmPlaybackConnection(url = info.url, headers = info.headers)
    // Set before routing so the flag is already true when another screen takes over.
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
    // Runs only after routing returns, on every path where resolution succeeded.
    viewModel.onEvent(StreamScreenEvent.OnAutoPlayConsumed)
}
