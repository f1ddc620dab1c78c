package com.sysalin.tv.core.streams

import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StreamBadgePresentation @Inject constructor(
    private val dataStore: StreamBadgeSettingsDataStore,
)
