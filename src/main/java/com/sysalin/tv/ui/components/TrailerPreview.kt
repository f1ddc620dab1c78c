/*
 * Builds one looping ExoPlayer for each pair of video and audio URLs and draws it onto a
 * TextureView hosted through AndroidView. The player gets either the video source alone or the
 * video merged with a separate audio source. Volume follows [muted] on every recomposition. A
 * listener sets the caller's first-frame flag, which keeps the view fully transparent until a
 * frame exists. When the composable leaves, or when new URLs make remember build a fresh player,
 * the DisposableEffect removes the listener and releases the old player.
 */
package com.sysalin.tv.ui.components

import android.view.TextureView
import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource

/**
 * Plays a card's trailer preview silently or with sound, looping, on a TextureView (so it clips to
 * the card). It stays invisible until the first frame is drawn, which [firstFrameRendered] reports
 * so the backdrop shows until then. A separate [audioUrl] is merged with the video.
 */
@OptIn(UnstableApi::class)
@Composable
internal fun TrailerPreview(
    videoUrl: String,
    audioUrl: String?,
    muted: Boolean,
    firstFrameRendered: MutableState<Boolean>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on both URLs, so a change to either one builds a new player. The DisposableEffect
    // keyed on the player then releases the old one.
    val player = remember(videoUrl, audioUrl) {
        ExoPlayer.Builder(context).build().apply {
            val factory = DefaultMediaSourceFactory(context)
            val video = factory.createMediaSource(MediaItem.fromUri(videoUrl))
            // A null or blank audio URL plays the video source on its own. Otherwise
            // MergingMediaSource plays the two sources together as one.
            if (audioUrl.isNullOrBlank()) {
                setMediaSource(video)
            } else {
                setMediaSource(MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(audioUrl))))
            }
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    // Runs on every recomposition, so toggling muted changes the volume without rebuilding or
    // re-preparing the player.
    player.volume = if (muted) 0f else 1f
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            // The flag belongs to the caller, so a caller can keep showing the backdrop until this
            // fires.
            override fun onRenderedFirstFrame() {
                firstFrameRendered.value = true
            }
        }
        player.addListener(listener)
        // The listener is removed before release, and the player is not used after this.
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    // update hands the view to the current player again, so a player rebuilt for new URLs renders
    // onto the TextureView that already exists. Alpha stays 0 until the flag turns true.
    AndroidView(
        factory = { TextureView(it).also { view -> player.setVideoTextureView(view) } },
        update = { view -> player.setVideoTextureView(view) },
        modifier = modifier.alpha(if (firstFrameRendered.value) 1f else 0f)
    )
}
