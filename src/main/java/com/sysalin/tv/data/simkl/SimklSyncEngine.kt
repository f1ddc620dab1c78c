/*
 * Keeps a local Simkl snapshot in step with the remote. An uninitialized snapshot goes through
 * initialSync, which bootstraps every media type. Otherwise synchronize fetches only the parts
 * whose activity timestamps moved. Entry deltas are merged first, removals are then reconciled,
 * and playback is refetched or kept, with reconcileWatchedPlayback running last over the assembled
 * snapshot. The clock is injectable, and the @Inject constructor uses the system clock.
 */
package com.sysalin.tv.data.simkl

import javax.inject.Inject

class SimklSyncEngine(
    private val remote: SimklSyncRemote,
    private val nowEpochMs: () -> Long,
) {
    @Inject
    constructor(remote: SimklSyncRemote) : this(remote, System::currentTimeMillis)

    suspend fun synchronize(current: SimklSyncSnapshot): SimklSyncSnapshot {
        if (!current.isInitialized) return initialSync()

        val activities = remote.fetchActivities()
        // Remote watermark unchanged: keep cached data and only refresh activities.
        if (activities.all == current.watermark) {
            return current.copy(activities = activities, playbackSyncedAt = nowEpochMs())
        }
        // Reached only when the remote watermark differs; without a stored watermark no Changes
        // request can be built, so a full bootstrap runs instead.
        if (current.watermark == null) return initialSync()

        val entries = if (hasAllItemsActivityChanged(current.activities, activities)) {
            mergeSimklDelta(
                currentEntries = current.entries,
                update = remote.fetchAllItems(SimklAllItemsRequest.Changes(current.watermark)),
            )
        } else {
            current.entries
        }

        // Runs on the already merged entries, so removals apply after the delta's additions and
        // updates.
        val reconciledEntries = if (hasRemovalActivityChanged(current.activities, activities)) {
            reconcileRemovedSimklEntries(
                currentEntries = entries,
                status = remote.fetchAllItems(SimklAllItemsRequest.CurrentIds),
            )
        } else {
            entries
        }

        val playback = if (hasPlaybackActivityChanged(current.activities, activities)) {
            remote.fetchPlayback()
        } else {
            current.playback
        }
        // One timestamp feeds both fields, so entries and playback report the same sync time.
        val now = nowEpochMs()
        return reconcileWatchedPlayback(
            current.copy(
                watermark = activities.all,
                activities = activities,
                entries = reconciledEntries,
                playback = playback,
                entriesSyncedAt = now,
                playbackSyncedAt = now,
            ),
        )
    }

    private suspend fun initialSync(): SimklSyncSnapshot {
        // The watermark is read before the data, so a change made during the fetches is newer than
        // it and the next delta sync fetches it.
        val activities = remote.fetchActivities()
        val entries = SimklMediaType.entries.flatMap { type ->
            remote.fetchAllItems(SimklAllItemsRequest.Bootstrap(type)).entriesFor(type)
        }.distinctBy { it.stableKey() }
        val playback = remote.fetchPlayback()
        val now = nowEpochMs()
        return reconcileWatchedPlayback(
            SimklSyncSnapshot(
                isInitialized = true,
                watermark = activities.all,
                activities = activities,
                entries = entries,
                playback = playback,
                entriesSyncedAt = now,
                playbackSyncedAt = now,
            ),
        )
    }

}
