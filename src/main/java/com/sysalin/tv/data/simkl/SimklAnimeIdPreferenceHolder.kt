package com.sysalin.tv.data.simkl

import com.sysalin.tv.data.local.TraktSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklAnimeIdPreferenceHolder @Inject constructor(
    private val settingsDataStore: TraktSettingsDataStore,
)
