/*
 * Reads the TorBox torrent list, makes one cloud item per torrent, and asks TorBox for a download
 * link for a single file. Item and file ids are TorBox's numeric ids written as strings, and
 * fileUrl turns them back into ints.
 */
package com.sysalin.tv.core.cloud

import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.json
import com.sysalin.tv.core.debrid.objects
import com.sysalin.tv.data.remote.api.TorboxApi
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/** The TorBox account's torrents as cloud items, and their files' links. */
@Singleton
class TorboxCloudLibraryProviderApi @Inject constructor(
    private val api: TorboxApi,
) {
    /**
     * The key goes as a Bearer header. A created_at that is missing or does not parse gives 0,
     * which puts the item last in the newest-first list.
     */
    suspend fun listItems(apiKey: String): List<CloudLibraryItem> =
        api.getTorrents("Bearer $apiKey").json().getJSONArray("data").objects().map { torrent ->
            cloudItem(
                providerId = DebridProviders.Torbox.id,
                id = torrent.getInt("id").toString(),
                name = torrent.optString("name"),
                files = torrent.getJSONArray("files").objects()
                    .map { CloudLibraryFile(it.getInt("id").toString(), it.optString("name"), it.optLong("size")) },
                addedAt = runCatching { Instant.parse(torrent.getString("created_at")).toEpochMilli() }.getOrDefault(0L),
            )
        }

    /**
     * This passes the key as given, and the link is the reply's "data" string. An id that is not
     * numeric makes toInt throw.
     */
    suspend fun fileUrl(apiKey: String, item: CloudLibraryItem, file: CloudLibraryFile): String =
        api.requestDownload(apiKey, item.id.toInt(), file.id.toInt()).json().getString("data")
}
