package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.data.local.TraktAuthDataStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TraktTrackingProvider @Inject constructor(
    private val authDataStore: TraktAuthDataStore,
    private val scrobbler: TraktTrackingScrobbler,
) : TrackingProvider
