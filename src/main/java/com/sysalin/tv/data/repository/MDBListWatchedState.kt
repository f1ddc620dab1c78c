/*
 * Immutable snapshot of watched data: movie ids, plus maps from string ids to sibling ids,
 * (season, episode) pairs, titles and watch times, all empty by default.
 */
package com.sysalin.tv.data.repository

data class MDBListWatchedState(
    val watchedMovieIds: Set<String> = emptySet(),
    val showSiblingIds: Map<String, Set<String>> = emptyMap(),
    val watchedEpisodes: Map<String, Set<Pair<Int, Int>>> = emptyMap(),
    val showTitles: Map<String, String> = emptyMap(),
    /** Per show id: (season, episode) → watched-at epoch millis. */
    val episodeWatchedAtMs: Map<String, Map<Pair<Int, Int>, Long>> = emptyMap()
)
