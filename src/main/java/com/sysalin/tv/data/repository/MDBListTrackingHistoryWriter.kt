package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.ProfileTrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingHistoryPlay
import com.sysalin.tv.core.tracking.TrackingProviderId
import javax.inject.Inject
import javax.inject.Singleton

/** Writes plays to the MDBList watched history of the active profile's key; MDBList takes titles by IMDb id. */
@Singleton
class MDBListTrackingHistoryWriter @Inject constructor(
    private val watchedService: MDBListWatchedService,
    private val progressService: MDBListProgressService,
    profileManager: ProfileManager,
) : ProfileTrackingHistoryWriter(profileManager) {
    override val providerId = TrackingProviderId.MDBLIST

    override fun serviceIds(contentId: String): Map<String, String>? =
        contentId.takeIf { it.startsWith("tt") }?.let { mapOf("imdb" to it) }

    /** With tracking off, nothing is written. */
    override suspend fun write(plays: List<TrackingHistoryPlay>, remove: Boolean): Int {
        val apiKey = progressService.trackingApiKey() ?: return 0
        return watchedService.write(apiKey, plays.map { MDBListWatchedWriteItem(it.ids.getValue("imdb"), it.season, it.episode) }, remove)
    }
}
