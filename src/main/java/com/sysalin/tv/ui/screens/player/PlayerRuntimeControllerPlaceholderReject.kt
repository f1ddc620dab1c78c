/*
 * Handles a rejected placeholder stream by logging the verdict, stopping playback, cancelling
 * next-episode autoplay and showing an error.
 */
package com.sysalin.tv.ui.screens.player

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.core.player.PlaceholderStreamPolicy
import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.rejectPlaceholderStream(
    verdict: PlaceholderStreamPolicy.Verdict.Reject,
) {
    val reason = verdict.reason
    val detail = verdict.detail
    val host = safeHost(currentStreamUrl)

    Log.w(
        "PlayerViewModel",
        "PLACEHOLDER_REJECT reason=$reason detail=$detail host=$host",
    )

    // runCatching swallows any exception from stop(), so the error state below is still set; a
    // null player is skipped.
    runCatching { _exoPlayer?.stop() }
    cancelNextEpisodeAutoPlayOnFatalError()

    // Both loading flags are cleared so the error replaces the loading overlay.
    _uiState.update {
        it.copy(
            error = context.getString(R.string.player_error_placeholder_stream),
            isLoading = false,
            showLoadingOverlay = false,
        )
    }
}
