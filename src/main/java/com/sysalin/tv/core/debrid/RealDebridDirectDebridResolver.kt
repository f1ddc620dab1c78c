package com.sysalin.tv.core.debrid

import com.sysalin.tv.R
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.RealDebridApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Gets a playable link for a torrent through Real-Debrid: adds the magnet, selects the file meant
 * and unrestricts the link Real-Debrid gives for it (a cached torrent has it at once).
 */
@Singleton
class RealDebridDirectDebridResolver @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val api: RealDebridApi,
    private val fileSelector: RealDebridFileSelector,
) {
    suspend fun resolve(target: DebridTarget): String {
        val auth = "Bearer ${dataStore.settings.first().realDebridApiKey}"
        val id = api.addMagnet(auth, target.magnet).json().getString("id")
        val files = api.getTorrentInfo(auth, id).json().getJSONArray("files").objects()
            .map { DebridFile(it.getInt("id").toString(), it.optString("path"), it.optLong("bytes")) }
        val file = fileSelector.select(files, target) ?: throw DebridException(R.string.debrid_resolution_failed)
        api.selectFiles(auth, id, file.id)
        val links = api.getTorrentInfo(auth, id).json().optJSONArray("links")
        val link = links?.optString(0)?.takeIf { it.isNotEmpty() } ?: throw DebridException(R.string.debrid_not_cached)
        return api.unrestrictLink(auth, link).json().getString("download")
    }
}
