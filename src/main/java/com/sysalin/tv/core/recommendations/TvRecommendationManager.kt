package com.sysalin.tv.core.recommendations

import android.content.ContentUris
import android.content.Context
import android.media.tv.TvContract
import android.os.Build
import android.util.Log
import com.sysalin.tv.domain.model.WatchProgress
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's titles on the Android TV launcher's Watch Next row: a title left part-way is put there
 * (or moved up), a finished one is taken off. Devices without the TV provider (before Android 8,
 * or without a launcher that keeps the row) are left alone.
 */
@Singleton
class TvRecommendationManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val programBuilder: ProgramBuilder,
) {
    /** Publishes [progress]: in progress it is on the row, completed it leaves it. */
    suspend fun updateWatchNext(progress: WatchProgress) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        withContext(Dispatchers.IO) {
            runCatching {
                val resolver = context.contentResolver
                val internalId = programBuilder.internalId(progress)
                findProgramId(internalId)?.let { id ->
                    resolver.delete(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, id), null, null)
                }
                if (!progress.isCompleted()) {
                    resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, programBuilder.continueWatching(progress))
                }
            }.onFailure { Log.w("TvRecommendations", "Watch Next not updated: ${it.message}") }
        }
    }

    /** The launcher's row id of this app's program [internalId], if it is there. */
    private fun findProgramId(internalId: String): Long? {
        val cursor = context.contentResolver.query(
            TvContract.WatchNextPrograms.CONTENT_URI,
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
