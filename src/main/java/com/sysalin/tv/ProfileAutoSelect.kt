package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.AuthState

/**
 * Treats the last-used profile as selected for this session when the
 * remember-last-profile setting is on, a profile was selected before and the
 * active profile isn't PIN-locked. Requests a sync for full accounts.
 */
internal fun MainActivity.autoSelectLastProfile(
    activeProfileHasPin: Boolean,
    rememberLastProfileEnabled: State<Boolean>,
    hasEverSelectedProfile: State<Boolean>,
    hasSelectedProfileThisSession: MutableState<Boolean>,
) {
    if (!rememberLastProfileEnabled.value) return
    if (!hasEverSelectedProfile.value) return
    // A PIN-locked profile is never auto-selected.
    if (activeProfileHasPin) return
    // Once this is set below, later calls in the session return early and request no further sync.
    if (hasSelectedProfileThisSession.value) return

    hasSelectedProfileThisSession.value = true
    // Non-full accounts still get the profile selected, just without a sync.
    if (authManager.authState.value is AuthState.FullAccount) {
        startupSyncService.requestSyncNow()
    }
}
