/*
 * Serves the sync's three remote reads by forwarding each to SimklApiClient, turning an all-items
 * request into a list path and a query.
 */
package com.sysalin.tv.data.simkl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklApiSyncRemote @Inject constructor(
    private val client: SimklApiClient,
) : SimklSyncRemote {
    override suspend fun fetchActivities(): SimklActivities = client.activities()

    /**
     * Changes passes the watermark as date_from, so Simkl returns only the entries of every type
     * changed after it.
     */
    override suspend fun fetchAllItems(request: SimklAllItemsRequest): SimklAllItems = when (request) {
        is SimklAllItemsRequest.Bootstrap -> client.allItems(request.type.path, mapOf("extended" to "full"))
        is SimklAllItemsRequest.Changes -> client.allItems("", mapOf("extended" to "full", "date_from" to request.watermark))
        // The empty type path reads every list at once, with only ids.
        SimklAllItemsRequest.CurrentIds -> client.allItems("", mapOf("extended" to "simkl_ids_only"))
    }

    override suspend fun fetchPlayback(): List<SimklPlaybackItem> = client.playback()
}
