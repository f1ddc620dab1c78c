package com.sysalin.tv.core.recommendations

import android.content.ContentUris
import android.content.Context
import android.media.tv.TvContract
import android.net.Uri
import android.os.Build
import android.util.Log
import com.sysalin.tv.domain.model.WatchProgress
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's titles on the Android TV launcher's Watch Next row and in the app's own "Continue
 * Watching" channel: a title left part-way is put there (or moved up), a finished one is taken off.
 * Devices without the TV provider (before Android 8, or without a launcher that keeps the row) are
 * left alone.
 */
@Singleton
class TvRecommendationManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val programBuilder: ProgramBuilder,
) {
    /** Publishes [progress]: in progress it is on the row and in the channel, completed it leaves both. */
    suspend fun updateWatchNext(progress: WatchProgress) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        withContext(Dispatchers.IO) {
            runCatching {
                val resolver = context.contentResolver
                val internalId = programBuilder.internalId(progress)
                for (table in listOf(TvContract.WatchNextPrograms.CONTENT_URI, TvContract.PreviewPrograms.CONTENT_URI)) {
                    findRowId(table, internalId)?.let { id -> resolver.delete(ContentUris.withAppendedId(table, id), null, null) }
                }
                if (!progress.isCompleted()) {
                    resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, programBuilder.continueWatching(progress))
                    resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, programBuilder.channelProgram(progress, continueWatchingChannelId()))
                }
            }.onFailure { Log.w("TvRecommendations", "Watch Next not updated: ${it.message}") }
        }
    }

    /**
     * The id of the app's "Continue Watching" channel; the first time it is added, and the
     * launcher is asked to show it.
     */
    private fun continueWatchingChannelId(): Long {
        findRowId(TvContract.Channels.CONTENT_URI, ProgramBuilder.CONTINUE_WATCHING_CHANNEL)?.let { return it }
        val uri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, programBuilder.continueWatchingChannel())
            ?: error("channel not added")
        val id = ContentUris.parseId(uri)
        TvContract.requestChannelBrowsable(context, id)
        return id
    }

    /** The provider's row id of this app's program or channel [internalId] in [table], if it is there. */
    private fun findRowId(table: Uri, internalId: String): Long? {
        val cursor = context.contentResolver.query(
            table,
            arrayOf(TvContract.WatchNextPrograms._ID, TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID),
            null, null, null
        ) ?: return null
        cursor.use {
            while (it.moveToNext()) {
                if (it.getString(1) == internalId) return it.getLong(0)
            }
        }
        return null
    }
}
