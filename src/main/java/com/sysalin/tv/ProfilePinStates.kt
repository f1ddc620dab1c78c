package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.AuthState

/**
 * Refreshes the map of profile-id → has-PIN.
 *
 * Only loaded when a full account is present; otherwise, or when loading
 * fails, the map is cleared.
 */
internal suspend fun MainActivity.syncProfilePinStates(
    authState: State<AuthState>,
    profilePinStates: MutableState<Map<Int, Boolean>>,
) {
    val currentAuth = authState.value
    if (currentAuth !is AuthState.FullAccount) {
        profilePinStates.value = emptyMap()
        return
    }

    // A failed pull clears the map rather than keeping old entries, so no profile shows a PIN
    // until a pull succeeds.
    profileSyncService.pullProfileLockStates()
        .onSuccess { profilePinStates.value = it }
        .onFailure { profilePinStates.value = emptyMap() }
}
