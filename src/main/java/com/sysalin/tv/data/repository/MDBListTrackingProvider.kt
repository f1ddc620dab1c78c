package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListTrackingProvider @Inject constructor(
    private val settingsDataStore: MDBListSettingsDataStore,
    private val scrobbler: MDBListTrackingScrobbler,
) : TrackingProvider
