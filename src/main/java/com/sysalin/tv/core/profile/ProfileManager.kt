package com.sysalin.tv.core.profile

import android.content.Context
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

@Singleton
class ProfileManager @Inject constructor(
    private val profileDataStore: ProfileDataStore,
    private val profileDataStoreFactory: ProfileDataStoreFactory,
    private val credentialStores: Set<@JvmSuppressWildcards ProfileScopedCredentialStore>,
    @ApplicationContext private val context: Context,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Read once at construction, so the stores that follow the active profile start on the right one.
    private val initialProfiles: List<UserProfile> = runBlocking { profileDataStore.profiles.first() }

    /** Every profile of the account; the primary profile alone until others are created. */
    val profiles: StateFlow<List<UserProfile>> =
        profileDataStore.profiles.stateIn(scope, SharingStarted.Eagerly, initialProfiles)

    private val _activeProfileId = MutableStateFlow(
        runBlocking { profileDataStore.lastActiveProfileId.first() }
            ?.takeIf { id -> initialProfiles.any { it.id == id } }
            ?: UserProfile.PRIMARY_PROFILE_ID
    )

    /**
     * The profile whose settings and data are in use: at start the profile chosen last (the
     * primary one before any choice).
     */
    @get:JvmName("activeProfileIdFlow")
    val activeProfileId: StateFlow<Int> = _activeProfileId.asStateFlow()

    fun getActiveProfileId(): StateFlow<Int> = activeProfileId

    /** Whether the app opens the last profile without the profile picker. */
    val rememberLastProfileEnabled: Flow<Boolean> = profileDataStore.rememberLastProfileEnabled

    /** Whether a profile was ever chosen on this device. */
    val hasEverSelectedProfile: Flow<Boolean> = profileDataStore.lastActiveProfileId.map { it != null }

    suspend fun setRememberLastProfileEnabled(enabled: Boolean) {
        profileDataStore.setRememberLastProfileEnabled(enabled)
    }

    /** Switches to [profileId] and remembers it as the profile chosen last. */
    suspend fun setActiveProfile(profileId: Int) {
        require(profileDataStore.profiles.first().any { it.id == profileId }) { "No profile $profileId" }
        _activeProfileId.value = profileId
        profileDataStore.setLastActiveProfileId(profileId)
    }

    suspend fun createProfile(
        name: String,
        avatarColorHex: String = UserProfile.DEFAULT_AVATAR_COLOR,
        usesPrimaryAddons: Boolean = false,
        usesPrimaryPlugins: Boolean = false,
    ): UserProfile {
        val current = profileDataStore.profiles.first()
        val profile = UserProfile(
            id = current.maxOf { it.id } + 1,
            name = name,
            avatarColorHex = avatarColorHex,
            usesPrimaryAddons = usesPrimaryAddons,
            usesPrimaryPlugins = usesPrimaryPlugins,
        )
        profileDataStore.saveProfiles(current + profile)
        return profile
    }

    /** Renames the profile and sets its avatar: a colour, and a catalog avatar or none. */
    suspend fun updateProfile(profileId: Int, name: String, avatarColorHex: String, avatarId: String?) {
        profileDataStore.saveProfiles(
            profileDataStore.profiles.first().map {
                if (it.id == profileId) it.copy(name = name, avatarColorHex = avatarColorHex, avatarId = avatarId) else it
            }
        )
    }

    /**
     * Deletes a profile with its settings and credentials; the primary profile cannot be
     * deleted. Deleting the active profile switches to the primary one.
     */
    suspend fun deleteProfile(profileId: Int) {
        require(profileId != UserProfile.PRIMARY_PROFILE_ID) { "The primary profile cannot be deleted" }
        profileDataStore.saveProfiles(profileDataStore.profiles.first().filterNot { it.id == profileId })
        if (_activeProfileId.value == profileId) setActiveProfile(UserProfile.PRIMARY_PROFILE_ID)
        profileDataStoreFactory.release(profileId)
        File(context.filesDir, "datastore").listFiles { file -> file.name.startsWith("profile_${profileId}_") }
            ?.forEach { it.delete() }
        credentialStores.forEach { it.clearProfile(profileId) }
    }

    companion object {
        /** The digits of a profile's PIN (kept with the account). */
        const val PIN_LENGTH = 4
    }
}
