package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.ProfileSyncService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The profile settings: remembering the last profile, and the profiles themselves (edited in the
 * picker that [com.sysalin.tv.ui.navigation.Screen.Profiles] opens), brought from the signed-in
 * account first.
 */
@HiltViewModel
class ProfileSettingsViewModel @Inject constructor(
    private val profileManager: ProfileManager,
    private val profileSyncService: ProfileSyncService,
) : ViewModel() {
    val rememberLastProfileEnabled: StateFlow<Boolean> = profileManager.rememberLastProfileEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        viewModelScope.launch { profileSyncService.pullFromRemote() }
    }

    /** Turns remembering the last profile off when [shown] is on, else on. */
    fun toggleRememberLastProfile(shown: State<Boolean>) {
        viewModelScope.launch { toggleRememberLastProfile(profileManager, shown) }
    }
}
