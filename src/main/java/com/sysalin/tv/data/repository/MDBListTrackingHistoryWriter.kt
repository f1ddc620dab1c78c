package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListTrackingHistoryWriter @Inject constructor(
    private val watchedService: MDBListWatchedService,
    private val progressService: MDBListProgressService,
    private val profileManager: ProfileManager,
) : TrackingHistoryWriter
