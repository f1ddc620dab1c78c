/*
 * Flips the remember-last-profile setting by writing the negation of the currently observed state
 * to the profile manager.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.State
import com.sysalin.tv.core.profile.ProfileManager

suspend fun toggleRememberLastProfile(
    profileManager: ProfileManager,
    rememberLastProfileEnabled: State<Boolean>
) {
    val current = rememberLastProfileEnabled.value
    profileManager.setRememberLastProfileEnabled(!current)
}
