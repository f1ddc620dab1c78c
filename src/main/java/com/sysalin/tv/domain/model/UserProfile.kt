package com.sysalin.tv.domain.model

/**
 * A profile of the account. The primary profile (id 1) owns the add-ons and plugins that other
 * profiles share when [usesPrimaryAddons] / [usesPrimaryPlugins] is set.
 */
data class UserProfile(
    val id: Int,
    val name: String,
    val avatarColorHex: String = DEFAULT_AVATAR_COLOR,
    val avatarId: String? = null,
    val usesPrimaryAddons: Boolean = false,
    val usesPrimaryPlugins: Boolean = false
) {
    val isPrimary: Boolean get() = id == PRIMARY_PROFILE_ID

    companion object {
        const val PRIMARY_PROFILE_ID = 1
        const val DEFAULT_AVATAR_COLOR = "#1E88E5"
    }
}
