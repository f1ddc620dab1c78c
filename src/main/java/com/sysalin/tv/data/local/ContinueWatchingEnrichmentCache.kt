package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tmdb.TmdbEnrichment
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class ContinueWatchingEnrichmentCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileManager: ProfileManager,
) {
    /** The cache's folder: one file per profile of enriched Continue Watching items. */
    private val cacheDir: File
        get() = File(context.filesDir, CACHE_DIR_NAME)

    /** The active profile's file. */
    private fun cacheFile(): File = File(cacheDir, "profile_${profileManager.activeProfileId.value}.json")

    /** The active profile's kept enrichment (TMDB's title and artwork) by the key it was kept under; empty when none was. */
    suspend fun read(): Map<String, TmdbEnrichment> = withContext(Dispatchers.IO) {
        val file = cacheFile()
        if (!file.isFile) return@withContext emptyMap()
        runCatching {
            val json = JSONObject(file.readText())
            json.keys().asSequence().associateWith { key ->
                val entry = json.getJSONObject(key)
                TmdbEnrichment(
                    localizedTitle = entry.optString("title", null),
                    poster = entry.optString("poster", null),
                    backdrop = entry.optString("backdrop", null),
                    logo = entry.optString("logo", null)
                )
            }
        }.getOrDefault(emptyMap())
    }

    /** Keeps [entries] (their title and artwork) as the active profile's enrichment. */
    suspend fun write(entries: Map<String, TmdbEnrichment>) {
        withContext(Dispatchers.IO) {
            val json = JSONObject()
            entries.forEach { (key, enrichment) ->
                json.put(
                    key,
                    JSONObject().put("title", enrichment.localizedTitle).put("poster", enrichment.poster)
                        .put("backdrop", enrichment.backdrop).put("logo", enrichment.logo)
                )
            }
            cacheDir.mkdirs()
            cacheFile().writeText(json.toString())
        }
    }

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
