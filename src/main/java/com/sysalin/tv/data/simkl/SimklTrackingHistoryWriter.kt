/*
 * Supplies the Simkl parts of a per-profile history writer: the provider id, the Simkl ids of a
 * content id (null when it has none), and the write, which passes the plays and the remove flag to
 * the mutation service and returns its count.
 */
package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.ProfileTrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingHistoryPlay
import com.sysalin.tv.core.tracking.TrackingProviderId
import javax.inject.Inject
import javax.inject.Singleton

/** Writes plays to the Simkl history of the active profile's account. */
@Singleton
class SimklTrackingHistoryWriter @Inject constructor(
    private val service: SimklMutationService,
    private val syncRepository: SimklSyncRepository,
    profileManager: ProfileManager,
) : ProfileTrackingHistoryWriter(profileManager) {
    override val providerId = TrackingProviderId.SIMKL

    override fun serviceIds(contentId: String): Map<String, String>? = simklIdsOf(contentId)

    override suspend fun write(plays: List<TrackingHistoryPlay>, remove: Boolean): Int = service.writeHistory(plays, remove)
}
