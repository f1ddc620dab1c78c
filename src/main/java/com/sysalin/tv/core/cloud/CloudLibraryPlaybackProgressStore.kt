package com.sysalin.tv.core.cloud

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Where each cloud file was left (cloud files have no title for the watch progress). */
@Singleton
class CloudLibraryPlaybackProgressStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences("cloud_library_progress", Context.MODE_PRIVATE) }

    /** The position in ms to resume the file [fileKey] at; 0 from the start. */
    fun position(fileKey: String): Long = prefs.getLong(fileKey, 0L)

    /** Keeps [positionMs]; a file watched to its end ([finished]) starts over next time. */
    fun save(fileKey: String, positionMs: Long, finished: Boolean) {
        prefs.edit().apply { if (finished) remove(fileKey) else putLong(fileKey, positionMs) }.apply()
    }
}
