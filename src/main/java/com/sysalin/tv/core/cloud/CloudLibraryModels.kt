package com.sysalin.tv.core.cloud

/** What a cloud item holds: one film, a series' episodes, or several other files. */
enum class CloudLibraryItemType { MOVIE, SERIES, COLLECTION }

/** A file of a cloud item: the provider's id for it, its name (or path) and size. */
data class CloudLibraryFile(val id: String, val name: String, val sizeBytes: Long)

/**
 * A torrent or folder in a debrid account's cloud, with its playable files (in order) and when it
 * was added (epoch ms, 0 when unknown).
 */
data class CloudLibraryItem(
    val providerId: String,
    val id: String,
    val name: String,
    val type: CloudLibraryItemType,
    val files: List<CloudLibraryFile>,
    val addedAt: Long,
) {
    val stableKey: String get() = "$providerId:$id"

    /** The file a resolving card reports, keyed under its item. */
    fun fileKey(file: CloudLibraryFile): String = "$stableKey:${file.id}"
}

/** The cloud library's state on the Library screen: whether a placeholder shows, and whether it is switched on. */
data class CloudLibraryUiState(val showPlaceholder: Boolean, val enabled: Boolean)

/** A cloud file ready for a player: its link, the name it shows under, and where it comes from. */
data class CloudLibraryPlaybackInfo(
    val url: String,
    val title: String,
    val item: CloudLibraryItem,
    val file: CloudLibraryFile,
)

/** The cloud file being played: the next file of [item] after [file] plays next. */
data class CloudLibraryPlaybackContext(val item: CloudLibraryItem, val file: CloudLibraryFile) {
    val nextFile: CloudLibraryFile? get() = item.files.getOrNull(item.files.indexOf(file) + 1)
}

sealed class CloudLibraryPlaybackResult {
    data class Success(val info: CloudLibraryPlaybackInfo) : CloudLibraryPlaybackResult()
    data class Failure(val message: String) : CloudLibraryPlaybackResult()
}

private val VIDEO_FILE = Regex("(?i)\\.(mkv|mp4|m4v|avi|mov|webm|ts|wmv)$")
private val EPISODE = Regex("(?i)s\\d{1,2}e\\d{1,3}|\\b\\d{1,2}x\\d{2}\\b")

/** An item of [files] (its videos, else all of them), typed by what they are. */
internal fun cloudItem(providerId: String, id: String, name: String, files: List<CloudLibraryFile>, addedAt: Long): CloudLibraryItem {
    val videos = files.filter { VIDEO_FILE.containsMatchIn(it.name) }.ifEmpty { files }.sortedBy { it.name.lowercase() }
    val type = when {
        videos.count { EPISODE.containsMatchIn(it.name) } > 0 -> CloudLibraryItemType.SERIES
        videos.size > 1 -> CloudLibraryItemType.COLLECTION
        else -> CloudLibraryItemType.MOVIE
    }
    return CloudLibraryItem(providerId, id, name, type, videos, addedAt)
}
