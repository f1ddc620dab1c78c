/*
 * Turns torrent state updates into the auto play message and progress of the view model's UI
 * state, and reports the preload outcome through a shared deferred. Connecting shows a peer
 * message with no progress, Streaming shows optional stats and the buffered share of the preload
 * target, and Error fails the deferred so anything awaiting it gets the exception.
 */
package com.sysalin.tv.ui.screens.stream

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update

/**
 * Reflects torrent state updates in the UI state and completes the preload once enough is buffered.
 */
internal class TorrentStatsUpdater(
    private val model: StreamScreenViewModel,
    private val statsHidden: Boolean,
    private val context: Context,
    private val preloadTarget: Long,
    private val preloadCompleted: CompletableDeferred<Unit>
) {
    suspend operator fun invoke(state: TorrentState) {
        when (state) {
            is TorrentState.Idle -> { /* no-op */ }
            is TorrentState.Connecting -> {
                model._uiState.update {
                    it.copy(
                        directAutoPlayMessage = context.getString(R.string.player_torrent_connecting_peers),
                        directAutoPlayProgress = null
                    )
                }
            }
            is TorrentState.Streaming -> {
                // When stats are hidden the message is null, so only the progress bar changes.
                val statsStr = if (!statsHidden) {
                    val speedStr = formatSpeed(context, state.downloadSpeed)
                    val peerStr = context.getString(R.string.player_torrent_peer_info, state.seeds, state.peers)
                    context.getString(R.string.player_torrent_buffered_status, formatMB(context, state.preloadedBytes), peerStr, speedStr)
                } else null

                // Buffered share of the target, clamped to 0..1; for example 30 MB buffered
                // against a 20 MB target gives 1.0.
                val progress = (state.preloadedBytes.toFloat() / preloadTarget).coerceIn(0f, 1f)
                model._uiState.update { it.copy(directAutoPlayMessage = statsStr, directAutoPlayProgress = progress) }
                // Only the first completion counts, so later updates past the target change
                // nothing.
                if (state.preloadedBytes >= preloadTarget) {
                    preloadCompleted.complete(Unit)
                }
            }
            is TorrentState.Error -> {
                preloadCompleted.completeExceptionally(Exception(state.message))
            }
        }
    }
}
