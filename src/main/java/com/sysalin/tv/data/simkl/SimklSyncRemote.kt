package com.sysalin.tv.data.simkl

/**
 * The remote side of the Simkl sync; [SimklApiSyncRemote] reads it through the Simkl API.
 */
interface SimklSyncRemote {
    suspend fun fetchActivities(): SimklActivities

    suspend fun fetchAllItems(request: SimklAllItemsRequest): SimklAllItems

    suspend fun fetchPlayback(): List<SimklPlaybackItem>
}
