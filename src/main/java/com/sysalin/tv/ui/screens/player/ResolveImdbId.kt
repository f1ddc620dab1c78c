package com.sysalin.tv.ui.screens.player

// Yields the last lookup result (possibly blank) when no candidate resolves to a non-blank id.
internal suspend fun PlayerRuntimeController.resolveImdbId(candidates: List<String>): String? {
    // Duplicate ids are looked up only once, and candidates yielding no id are skipped. With no
    // ids at all, the result is null.
    val tmdbIds = candidates.mapNotNull { extractTmdbId(it) }.distinct()
    var resolved: String? = null
    for (tmdbId in tmdbIds) {
        // Falls back to "movie" when the content type is unknown.
        resolved = tmdbService.tmdbToImdb(tmdbId, contentType ?: "movie")
        if (!resolved.isNullOrBlank()) break
    }
    return resolved
}
