/*
 * Wraps Premiumize's direct-download answer so the shared file choice can work on it. The answer's
 * content entries become DebridFile values, the selector picks the one the target means, and its
 * link is returned.
 */
package com.sysalin.tv.core.debrid

import com.sysalin.tv.R
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.PremiumizeApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Gets a playable link for a cached torrent through Premiumize's direct download of its files. */
@Singleton
class PremiumizeDirectDebridResolver @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val api: PremiumizeApi,
    private val fileSelector: PremiumizeDirectDownloadFileSelector,
) {
    suspend fun resolve(target: DebridTarget): String {
        val answer = api.directDownload(dataStore.settings.first().premiumizeApiKey, target.magnet).json()
        if (answer.optString("status") != "success") throw DebridException(R.string.debrid_not_cached)
        val content = answer.getJSONArray("content").objects()
        val files = content.mapIndexed { index, file -> DebridFile(index.toString(), file.optString("path"), file.optLong("size")) }
        // Each file's id is its index in content, so the chosen file maps back to its JSON entry;
        // the third entry, for instance, gets id "2".
        val chosen = fileSelector.select(files, target)?.let { content[it.id.toInt()] }
            ?: throw DebridException(R.string.debrid_resolution_failed)
        // A JSON null stream_link reads as the text "null" through optString, so that and an empty
        // value fall back to link.
        return chosen.optString("stream_link").takeIf { it.isNotEmpty() && it != "null" } ?: chosen.getString("link")
    }
}
