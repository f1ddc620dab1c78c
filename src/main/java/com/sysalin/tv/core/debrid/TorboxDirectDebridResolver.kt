/*
 * Resolves a debrid target through TorBox in three calls on the same key: create the torrent, read
 * its file list, then request a download link for the file the selector picks.
 */
package com.sysalin.tv.core.debrid

import com.sysalin.tv.R
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.TorboxApi
import com.sysalin.tv.data.remote.dto.TorboxCreateTorrentDataDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Gets a playable link for a torrent through TorBox: adds it to the account and asks for its file's link. */
@Singleton
class TorboxDirectDebridResolver @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val api: TorboxApi,
    private val fileSelector: TorboxFileSelector,
) {
    suspend fun resolve(target: DebridTarget): String {
        val apiKey = dataStore.settings.first().torboxApiKey
        val auth = "Bearer $apiKey"
        val data = api.createTorrent(auth, target.magnet).json().getJSONObject("data")
        // An absent torrent_id or id reads as -1 and becomes null, so only ids of zero or more
        // reach resolvedTorrentId; with none the resolution fails.
        val torrentId = TorboxCreateTorrentDataDto(
            torrentId = data.optInt("torrent_id", -1).takeIf { it >= 0 },
            id = data.optInt("id", -1).takeIf { it >= 0 },
            hash = data.optString("hash")
        ).resolvedTorrentId() ?: throw DebridException(R.string.debrid_resolution_failed)
        // TorBox names files by name rather than path, and its numeric id becomes the DebridFile
        // id so it can be turned back into an Int below.
        val files = api.getTorrents(auth, torrentId).json().getJSONObject("data").getJSONArray("files").objects()
            .map { DebridFile(it.getInt("id").toString(), it.optString("name"), it.optLong("size")) }
        val file = fileSelector.select(files, target) ?: throw DebridException(R.string.debrid_resolution_failed)
        // This call takes the bare key, not the Bearer header, and the link is the string in data.
        return api.requestDownload(apiKey, torrentId, file.id.toInt()).json().getString("data")
    }
}
