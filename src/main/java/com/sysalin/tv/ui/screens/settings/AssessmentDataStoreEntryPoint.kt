package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The device assessment's way into the application graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AssessmentDataStoreEntryPoint {
    fun playerSettingsDataStore(): PlayerSettingsDataStore
}
