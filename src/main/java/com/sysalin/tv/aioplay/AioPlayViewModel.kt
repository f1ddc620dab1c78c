package com.sysalin.tv.aioplay

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.local.AioPlaySessionStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AioPlayViewModel @Inject constructor(
    private val api: AioPlayApiClient,
    private val sessionStore: AioPlaySessionStore,
    private val watchProgressRepository: WatchProgressRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
) : ViewModel()
