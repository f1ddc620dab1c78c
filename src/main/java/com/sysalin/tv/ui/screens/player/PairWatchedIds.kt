/*
 * Joins the watched ids and watched series ids into one Pair.
 */
package com.sysalin.tv.ui.screens.player

internal suspend fun pairWatchedIds(
    watchedIds: Set<String>,
    watchedSeriesIds: Set<String>
): Pair<Set<String>, Set<String>> =
    watchedIds to watchedSeriesIds
