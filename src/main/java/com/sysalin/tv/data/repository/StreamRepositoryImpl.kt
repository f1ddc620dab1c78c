package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.StreamDebridCacheState
import android.content.Context
import com.squareup.moshi.Moshi
import com.sysalin.tv.core.debrid.DebridStreamPresentation
import com.sysalin.tv.core.debrid.LocalDebridAvailabilityService
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.StreamRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** Timeout for individual addon fetches. */
private const val ADDON_STREAM_FETCH_TIMEOUT_MS = 90_000L

/**
 * Progressive mode allows twice the default 90 second limit.
 */
private const val PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS = 180_000L

private val FINAL_DEBRID_STATES = setOf(
    StreamDebridCacheState.CACHED,
    StreamDebridCacheState.NOT_CACHED
)

private const val TAG = "StreamRepositoryImpl"

@Singleton
class StreamRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AddonApi,
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val profileManager: ProfileManager,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val tmdbService: TmdbService,
    private val debridStreamPresentation: DebridStreamPresentation,
    private val localDebridAvailabilityService: LocalDebridAvailabilityService,
    private val healthStore: AddonHealthStore,
) : StreamRepository
