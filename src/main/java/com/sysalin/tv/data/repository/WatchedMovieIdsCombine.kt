package com.sysalin.tv.data.repository

/**
 * Unites the first two ID sets and removes the IDs of the third.
 */
internal fun combineWatchedMovieIds(
    localWatchedIds: Set<String>,
    remoteWatchedIds: Set<String>,
    remoteInProgressIds: Set<String>
): Set<String> {
    // In-progress wins over watched. Example: local {a}, remote {b}, in progress {a} gives {b}.
    return (localWatchedIds + remoteWatchedIds) - remoteInProgressIds
}
