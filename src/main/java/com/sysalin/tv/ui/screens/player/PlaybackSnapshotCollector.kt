/*
 * Receives playback snapshots and passes each one to the controller, clearing the old
 * recommendations when playback moves to a different identity.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackSnapshotCollector(
    private val controller: PostPlayRecommendationController
) : FlowCollector<PostPlayRecommendationController.PlaybackSnapshot> {
    override suspend fun emit(value: PostPlayRecommendationController.PlaybackSnapshot) {
        // The first snapshot is never cleared because no identity is stored yet; the check must
        // run before the assignment below, or a change could never be detected.
        if (controller.lastPlaybackIdentity != null && controller.lastPlaybackIdentity != value.identity) {
            controller.clearRecommendationState()
        }
        controller.lastPlaybackIdentity = value.identity
        // The new snapshot is stored before evaluate runs.
        controller.lastSnapshot = value
        controller.evaluate(value)
    }
}
