package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/**
 * Whether MDBList tracks the active profile's watching: switched on with a key set. MDBList keeps
 * watched marks, not playback positions, so the progress itself stays local.
 */
@Singleton
class MDBListProgressService @Inject constructor(
    private val mdbListApi: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val profileManager: ProfileManager,
) {
    val isTrackingReady: Flow<Boolean> = TrackingReadyFlow(settingsDataStore.settings).distinctUntilChanged()

    /** The key of the profile [profileId] (the active one by default) while its tracking runs; else null. */
    suspend fun trackingApiKey(profileId: Int = profileManager.activeProfileId.value): String? =
        settingsDataStore.settings(profileId).first().takeIf { it.trackingReady }?.apiKey
}
