/*
 * Plays a trailer full screen on a player borrowed from the activity's trailer player pool, shown
 * through a media3 PlayerView. The player is remembered by source and by attempt count, and a
 * DisposableEffect keyed on that player adds an error listener and gives the player back to the
 * pool when it is replaced or leaves composition. A player error sets the shared failed flag. That
 * flag shows the error panel with its retry button and hides the Back hint. A retry clears the
 * flag and bumps the attempt, which acquires a new player.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A trailer playing over the screen in a player of the activity's [com.sysalin.tv.core.player.TrailerPlayerPool];
 * a trailer that fails offers a retry. The caller closes it (Back).
 */
@Composable
fun SharedTrailerOverlay(source: TrailerPlaybackSource, modifier: Modifier = Modifier) {
    // The hosting activity must be MainActivity; the cast throws ClassCastException under any
    // other activity.
    val pool = (LocalActivity.current as MainActivity).trailerPlayerPool
    // Keyed on the source, so a new trailer starts again at attempt 0 and not failed.
    var attempt by remember(source) { mutableIntStateOf(0) }
    var failed by remember(source) { mutableStateOf(false) }
    // The attempt key makes a retry call acquire again, giving a new player for the same source.
    val player = remember(source, attempt) { pool.acquire(source) }
    // When the player changes, the old effect's onDispose runs first, so the old player has lost
    // this listener before it goes back to the pool.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // Only the retry button clears this flag again.
                failed = true
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            pool.release(player)
        }
    }
    // The black background shows wherever the video does not cover the screen.
    Box(modifier = modifier.fillMaxSize().background(Color.Black).testTag(SHARED_TRAILER_TAG)) {
        // update hands the view the current player on every recomposition; onRelease detaches it
        // so the view does not keep a pooled player; useController = false hides the playback
        // controls.
        AndroidView(
            factory = { PlayerView(it).apply { useController = false } },
            update = { it.player = player },
            onRelease = { it.player = null },
            modifier = Modifier.fillMaxSize()
        )
        // The error panel is drawn over the player view, centred.
        if (failed) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
            ) {
                Text(stringResource(R.string.player_error_network), color = Color.White, style = MaterialTheme.typography.bodyLarge)
                Button(
                    onClick = {
                        failed = false
                        attempt++
                    },
                    content = ComposableSingletonsSharedTrailerOverlay.retryButtonContent
                )
            }
        }
        // The Back hint is hidden while the error panel is up and animates back in after a retry.
        AnimatedVisibility(
            visible = !failed,
            modifier = Modifier.align(Alignment.BottomEnd).padding(SysalinTheme.spacing.xl),
            content = ComposableSingletonsHeroSection.pressBackTrailerHint
        )
    }
}

/** The test tag of the trailer overlay. */
const val SHARED_TRAILER_TAG = "shared_trailer"
