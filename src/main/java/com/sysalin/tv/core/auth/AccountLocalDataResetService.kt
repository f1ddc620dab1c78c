/*
 * Resets what signed-out account data stays on the device. One suspend call reads the profile list
 * once, saves only the primary profiles and makes the primary profile the last active one. It then
 * goes through every profile from that earlier list.
 */
package com.sysalin.tv.core.auth

import android.content.Context
import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.ProfileLockStateDataStore
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * What the account brought to this device goes when it signs out: the profiles beyond the primary
 * one with their stores, and every profile's kept lock state and credentials.
 */
@Singleton
class AccountLocalDataResetService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileDataStoreFactory: ProfileDataStoreFactory,
    private val profileDataStore: ProfileDataStore,
    private val profileLockStateDataStore: ProfileLockStateDataStore,
    private val credentialStores: Set<@JvmSuppressWildcards ProfileScopedCredentialStore>,
) {
    suspend fun resetLocalData() {
        // This list is read before the save below, so the loop still sees the profiles the save
        // removes.
        val profiles = profileDataStore.profiles.first()
        profileDataStore.saveProfiles(profiles.filter { it.isPrimary })
        profileDataStore.setLastActiveProfileId(UserProfile.PRIMARY_PROFILE_ID)
        profiles.forEach { profile ->
            if (!profile.isPrimary) {
                profileDataStoreFactory.release(profile.id)
                // For a profile with id 3, every file under filesDir/datastore whose name starts
                // with profile_3_ is deleted; a null listing deletes nothing.
                File(context.filesDir, "datastore").listFiles { file -> file.name.startsWith("profile_${profile.id}_") }
                    ?.forEach { it.delete() }
            }
            // Lock state and credentials are cleared for every profile, the primary one included,
            // in each injected credential store.
            profileLockStateDataStore.clearLockState(profile.id)
            credentialStores.forEach { it.clearProfile(profile.id) }
        }
    }
}
