package com.sysalin.tv.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.ProfileSyncService
import com.sysalin.tv.core.sync.SetProfilePinResult
import com.sysalin.tv.data.local.ProfileLockStateDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The profiles to choose from and the changes the management mode makes to them: create, rename,
 * avatar, delete (each sent to the signed-in account), and the PIN that locks a profile, which the
 * account keeps.
 */
@HiltViewModel
class ProfileSelectionViewModel @Inject constructor(
    private val profileManager: ProfileManager,
    private val profileSyncService: ProfileSyncService,
    private val avatarRepository: AvatarRepository,
    private val profileBackgroundRepository: ProfileBackgroundRepository,
    private val memberAccessRepository: MemberAccessRepository,
    private val profileLockStateDataStore: ProfileLockStateDataStore,
) : ViewModel() {
    val profiles: StateFlow<List<UserProfile>> = profileManager.profiles

    /** The lock states as the account last gave them and as PIN changes here left them. */
    val lockStates: StateFlow<Map<Int, Boolean>> = profileLockStateDataStore.lockStates
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    init {
        viewModelScope.launch { profileSyncService.pullProfileLockStates().onSuccess { profileLockStateDataStore.saveLockStates(it) } }
    }

    /**
     * The artwork behind the profiles, for tiers that unlock profile backgrounds: the catalog's
     * first background whose image is on the device. None without access, or when the catalog
     * cannot be read.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val background: StateFlow<ProfileBackgroundCatalogItem?> = memberAccessRepository.cosmeticEntitlements
        .map { it.includes(CosmeticEntitlement.PROFILE_BACKGROUNDS) }
        .distinctUntilChanged()
        .mapLatest { hasAccess ->
            if (!hasAccess) return@mapLatest null
            runCatching { profileBackgroundRepository.getBackgroundCatalog() }.getOrNull()
                ?.firstOrNull { it.imageFile != null }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Makes [profileId] the active profile (its settings and data), then calls [onSelected]. */
    fun selectProfile(profileId: Int, onSelected: () -> Unit) {
        viewModelScope.launch {
            profileManager.setActiveProfile(profileId)
            onSelected()
        }
    }

    fun createProfile(name: String, avatarColorHex: String, avatarId: String?) {
        viewModelScope.launch {
            val profile = profileManager.createProfile(name = name, avatarColorHex = avatarColorHex)
            if (avatarId != null) profileManager.updateProfile(profile.id, name, avatarColorHex, avatarId)
            profileSyncService.pushToRemote()
        }
    }

    fun updateProfile(profileId: Int, name: String, avatarColorHex: String, avatarId: String?) {
        viewModelScope.launch {
            profileManager.updateProfile(profileId, name, avatarColorHex, avatarId)
            profileSyncService.pushToRemote()
        }
    }

    fun deleteProfile(profileId: Int) {
        viewModelScope.launch {
            profileManager.deleteProfile(profileId)
            profileLockStateDataStore.clearLockState(profileId)
            profileSyncService.pushToRemote()
        }
    }

    /** Answers a complete PIN entered in [overlay] at [stage] (see [submitProfilePin]). */
    internal suspend fun submitPin(
        overlay: ProfilePinOverlayState,
        stage: ProfilePinEntryStage,
        createdPin: String?,
        pin: String,
    ): ProfilePinSubmission = profileSyncService.submitProfilePin(overlay, stage, createdPin, pin).also { result ->
        if (result !is ProfilePinSubmission.Accepted) return@also
        when (overlay) {
            is ProfilePinOverlayState.Set -> profileLockStateDataStore.setLocked(overlay.profile.id, true)
            is ProfilePinOverlayState.VerifyCurrentForRemove -> profileLockStateDataStore.setLocked(overlay.profile.id, false)
            else -> Unit
        }
    }
}

/** What a complete PIN leads to in the PIN overlay. */
internal sealed interface ProfilePinSubmission {
    /** Refused: not the profile's PIN. Nothing changed; the PIN is entered again. */
    data object Wrong : ProfilePinSubmission

    /** The account could not save the PIN (signed out or unreachable); nothing changed. */
    data object Unavailable : ProfilePinSubmission

    /** A new PIN was chosen; it is entered again to confirm it. */
    data class Confirm(val createdPin: String) : ProfilePinSubmission

    /** The confirmation differs from the chosen PIN: nothing saved, a new PIN is chosen again. */
    data object Mismatch : ProfilePinSubmission

    /**
     * Accepted: the profile opens (Unlock), the PIN was verified for a change or a deletion, was
     * removed, or the new PIN was saved (Set).
     */
    data class Accepted(val pin: String) : ProfilePinSubmission
}

/**
 * The PIN rules of the overlay, answered by the account: Unlock and the VerifyCurrent states accept
 * only the profile's PIN (VerifyCurrentForRemove removes it at once); Set takes a new PIN at
 * [ProfilePinEntryStage.Create], then the same PIN again at [ProfilePinEntryStage.Confirm] before it
 * is saved, with the current PIN when one is changed.
 */
internal suspend fun ProfileSyncService.submitProfilePin(
    overlay: ProfilePinOverlayState,
    stage: ProfilePinEntryStage,
    createdPin: String?,
    pin: String,
): ProfilePinSubmission {
    val profileId = overlay.profile.id
    val accepted = when (overlay) {
        is ProfilePinOverlayState.Unlock,
        is ProfilePinOverlayState.VerifyCurrentForChange,
        is ProfilePinOverlayState.VerifyCurrentForDelete -> verifyProfilePin(profileId, pin)
        is ProfilePinOverlayState.VerifyCurrentForRemove -> clearProfilePin(profileId, pin)
        is ProfilePinOverlayState.Set -> when {
            stage == ProfilePinEntryStage.Create || createdPin == null -> return ProfilePinSubmission.Confirm(pin)
            pin != createdPin -> return ProfilePinSubmission.Mismatch
            else -> when (setProfilePin(profileId, pin, overlay.currentPin)) {
                SetProfilePinResult.Success -> true
                SetProfilePinResult.CurrentPinRequired -> false
                is SetProfilePinResult.Failure -> return ProfilePinSubmission.Unavailable
            }
        }
    }
    return if (accepted) ProfilePinSubmission.Accepted(pin) else ProfilePinSubmission.Wrong
}
