/*
 * Records which PIN dialog is open and for which profile. Every variant exposes that profile, so
 * callers can read it without first checking which case they have.
 */
package com.sysalin.tv.ui.screens.profile

import com.sysalin.tv.domain.model.UserProfile

internal sealed interface ProfilePinOverlayState {
    val profile: UserProfile

    data class Unlock(override val profile: UserProfile) : ProfilePinOverlayState
    data class VerifyCurrentForChange(override val profile: UserProfile) : ProfilePinOverlayState
    data class VerifyCurrentForRemove(override val profile: UserProfile) : ProfilePinOverlayState
    data class VerifyCurrentForDelete(override val profile: UserProfile) : ProfilePinOverlayState
    /**
     * Only Set carries extra data: currentPin, which is null when the caller does not supply it.
     */
    data class Set(
        override val profile: UserProfile,
        val currentPin: String? = null
    ) : ProfilePinOverlayState
}
