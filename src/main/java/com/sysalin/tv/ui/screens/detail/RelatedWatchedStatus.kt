package com.sysalin.tv.ui.screens.detail

private fun relatedWatchedStatus(
    movieIds: Set<String>,
    seriesIds: Set<String>
): Map<String, Boolean> = buildMap {
    // Type suffix keeps an id in both sets as two entries.
    for (id in movieIds) put("$id|movie", true)
    for (id in seriesIds) put("$id|series", true)
}
