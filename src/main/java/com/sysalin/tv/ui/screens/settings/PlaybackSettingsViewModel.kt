package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.data.local.ObrelioCredentialsStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.SkipProviderCredentialsStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlaybackSettingsViewModel @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val torrentSettings: TorrentSettings,
    private val skipProviderCredentialsStore: SkipProviderCredentialsStore,
    private val obrelioCredentialsStore: ObrelioCredentialsStore,
) : ViewModel()
