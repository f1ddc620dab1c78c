package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingMutationResult
import com.sysalin.tv.core.tracking.TrackingProviderId
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListTrackingHistoryWriter @Inject constructor(
    private val watchedService: MDBListWatchedService,
    private val progressService: MDBListProgressService,
    private val profileManager: ProfileManager,
) : TrackingHistoryWriter {
    override val providerId = TrackingProviderId.MDBLIST

    /** MDBListSettingsDataStore holds no API key, so MDBList is never connected: a write fails. */
    override suspend fun addToHistory(profileId: Int, items: Collection<TrackingHistoryItem>): TrackingMutationResult =
        error("MDBList is not connected")

    override suspend fun removeFromHistory(profileId: Int, items: Collection<TrackingMediaReference>): TrackingMutationResult =
        error("MDBList is not connected")
}
