package com.sysalin.tv.data.repository

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.SkipProviderCredentialsStore
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
class SkipIntroRepository @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val credentialsStore: SkipProviderCredentialsStore,
    private val httpClient: OkHttpClient,
)
