/*
 * Lists every file in the Premiumize account, groups the files into items by folder, and keeps
 * each file's link so that fileUrl can answer without another request. A file can resolve only
 * after a listItems call has seen it, and the links map is shared across calls under its own lock.
 */
package com.sysalin.tv.core.cloud

import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.data.remote.api.PremiumizeApi
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/** The Premiumize cloud's files, one item per folder, and their links. */
@Singleton
class PremiumizeCloudLibraryProviderApi @Inject constructor(
    private val api: PremiumizeApi,
) {
    /** The links of the files last listed, by file id. */
    private val links = mutableMapOf<String, String>()

    suspend fun listItems(apiKey: String): List<CloudLibraryItem> {
        val answer = api.listAllItems(apiKey)
        // A reply whose status is not "success" throws, carrying the server's message or else its
        // status.
        if (answer.status != "success") throw IOException(answer.message ?: "Premiumize: ${answer.status}")
        // Files without an id are dropped, which makes the later id!! calls hold.
        val files = answer.files.orEmpty().filter { it.id != null }
        // The stream link is kept in preference to the plain link, and entries absent from a newer
        // listing stay.
        synchronized(links) { files.forEach { file -> (file.streamLink ?: file.link)?.let { links[file.id!!] = it } } }
        // The folder is the path up to its last slash. Files without a folder share the "" group,
        // which takes its id and name from the group's first file.
        return files.groupBy { it.path?.substringBeforeLast('/', "") ?: "" }.map { (folder, inFolder) ->
            cloudItem(
                providerId = DebridProviders.Premiumize.id,
                id = folder.ifEmpty { inFolder.first().id!! },
                name = folder.substringAfterLast('/').ifEmpty { inFolder.first().name.orEmpty() },
                files = inFolder.map { CloudLibraryFile(it.id!!, it.name.orEmpty(), it.size ?: 0L) },
                addedAt = (inFolder.maxOf { it.createdAt ?: 0L }) * 1000L,
            )
        }
    }

    /**
     * This throws when the last listing gave the file no link.
     */
    fun fileUrl(file: CloudLibraryFile): String =
        synchronized(links) { links[file.id] } ?: throw IOException("Premiumize: no link for ${file.name}")
}
