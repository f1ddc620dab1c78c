package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.core.profile.ProfileManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ContinueWatchingEnrichmentCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileManager: ProfileManager,
) {
    /** The cache's folder: one file per profile of enriched Continue Watching items. */
    private val cacheDir: File
        get() = File(context.filesDir, CACHE_DIR_NAME)

    /** Drops the cached enrichment of every profile, so the row is rebuilt from scratch. */
    suspend fun clearAll() {
        withContext(Dispatchers.IO) {
            val dir = cacheDir
            if (dir.exists() && !dir.deleteRecursively()) {
                throw java.io.IOException("Could not clear ${dir.path}")
            }
        }
    }

    private companion object {
        const val CACHE_DIR_NAME = "cw_enrichment_cache"
    }
}
