package com.sysalin.tv.core.recommendations

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Builds the launcher's Watch Next programs of the app's titles, and its channel of them. */
@Singleton
class ProgramBuilder @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** The key of [progress]'s title among the app's Watch Next programs. */
    fun internalId(progress: WatchProgress): String = "${progress.contentType}:${progress.contentId}"

    /** The app's "Continue Watching" channel (a preview channel) that opens the app. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun continueWatchingChannel(): ContentValues = ContentValues().apply {
        put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
        put(TvContract.Channels.COLUMN_DISPLAY_NAME, context.getString(R.string.tv_channel_continue_watching))
        put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, CONTINUE_WATCHING_CHANNEL)
        put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, Intent(context, MainActivity::class.java).toUri(Intent.URI_INTENT_SCHEME))
    }

    /**
     * A "continue watching" program for [progress]: its title (and episode), art, where it stopped,
     * and the link that opens its details in the app.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun continueWatching(progress: WatchProgress): ContentValues = program(progress).apply {
        put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
        put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, progress.lastWatched)
    }

    /** The same program for [progress] in the app's channel [channelId]. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun channelProgram(progress: WatchProgress, channelId: Long): ContentValues = program(progress).apply {
        put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId)
    }

    /** What both kinds of program hold (their columns share names). */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun program(progress: WatchProgress): ContentValues = ContentValues().apply {
        val isEpisode = progress.season != null && progress.episode != null
        put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, internalId(progress))
        put(TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME, context.packageName)
        put(
            TvContract.WatchNextPrograms.COLUMN_TYPE,
            if (isEpisode) TvContract.WatchNextPrograms.TYPE_TV_EPISODE else TvContract.WatchNextPrograms.TYPE_MOVIE
        )
        put(TvContract.WatchNextPrograms.COLUMN_TITLE, progress.name.ifBlank { progress.contentId })
        if (isEpisode) {
            put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, progress.season.toString())
            put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, progress.episode.toString())
            progress.episodeTitle?.let { put(TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE, it) }
        }
        (progress.backdrop ?: progress.poster)?.let { put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, it) }
        put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, TvContract.WatchNextPrograms.ASPECT_RATIO_16_9)
        put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, progress.position.toInt())
        put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, progress.duration.toInt())
        put(
            TvContract.WatchNextPrograms.COLUMN_INTENT_URI,
            Intent(Intent.ACTION_VIEW, Uri.parse("stremio:///detail/${progress.contentType}/${progress.contentId}"))
                .setPackage(context.packageName)
                .toUri(Intent.URI_INTENT_SCHEME)
        )
    }

    companion object {
        /** The key of the app's "Continue Watching" channel among its launcher channels. */
        const val CONTINUE_WATCHING_CHANNEL = "continue_watching"
    }
}
