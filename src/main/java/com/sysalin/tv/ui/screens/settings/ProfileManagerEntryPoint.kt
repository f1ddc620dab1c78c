package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.core.profile.ProfileManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The profile settings' way into the application graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface ProfileManagerEntryPoint {
    fun profileManager(): ProfileManager
}
