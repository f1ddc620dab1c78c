/*
 * Passes history adds and removals to TraktProgressService only for the profile that is active at
 * call time. A call for any other profile writes nothing and returns a result of 0 and the item
 * count.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingMutationResult
import com.sysalin.tv.core.tracking.TrackingProviderId
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Writes plays to the Trakt history of the active profile (the one whose token Trakt holds);
 * writes for another profile are skipped.
 */
@Singleton
class TraktTrackingHistoryWriter @Inject constructor(
    private val service: TraktProgressService,
    private val profileManager: ProfileManager,
) : TrackingHistoryWriter {
    /**
     * The registry's writer lookup matches on this id.
     */
    override val providerId = TrackingProviderId.TRAKT

    /**
     * Example: with profile 2 active, a call for profile 3 with 5 items returns
     * TrackingMutationResult(0, 5) and sends nothing.
     */
    override suspend fun addToHistory(profileId: Int, items: Collection<TrackingHistoryItem>): TrackingMutationResult =
        if (profileId != profileManager.activeProfileId.value) TrackingMutationResult(0, items.size)
        else service.addToHistory(items)

    /**
     * Uses the same profile check as addToHistory; the items go to the service unchanged.
     */
    override suspend fun removeFromHistory(profileId: Int, items: Collection<TrackingMediaReference>): TrackingMutationResult =
        if (profileId != profileManager.activeProfileId.value) TrackingMutationResult(0, items.size)
        else service.removeFromHistory(items)
}
