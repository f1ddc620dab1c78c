package com.sysalin.tv.core.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The players trailers play in (details, post-play): one is kept between trailers so the next one
 * starts without building a player again. Used on the main thread.
 */
@Singleton
class TrailerPlayerPool @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
) {
    private var idle: ExoPlayer? = null
    private val acquired = mutableSetOf<ExoPlayer>()

    /** Whether a trailer plays now or loads to play (the screensaver counts it as interaction). */
    val isPlaying: Boolean
        get() = acquired.any { it.playWhenReady && (it.playbackState == Player.STATE_BUFFERING || it.playbackState == Player.STATE_READY) }

    /** A player playing [source] (its video, with its separate audio when it has one) from the start. */
    fun acquire(source: TrailerPlaybackSource): ExoPlayer {
        val player = idle?.also { idle = null } ?: ExoPlayer.Builder(context).build()
        val factory = DefaultMediaSourceFactory(context)
        val video = factory.createMediaSource(MediaItem.fromUri(source.videoUrl))
        player.setMediaSource(source.audioUrl?.let { MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(it))) } ?: video)
        player.prepare()
        player.playWhenReady = true
        acquired += player
        return player
    }

    /** Takes [player] back, stopped and emptied: it is kept for the next trailer, or released when one is kept already. */
    fun release(player: ExoPlayer) {
        acquired -= player
        player.stop()
        player.clearMediaItems()
        if (idle == null) idle = player else player.release()
    }
}
