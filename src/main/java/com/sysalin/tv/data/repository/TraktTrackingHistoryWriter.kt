package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TraktTrackingHistoryWriter @Inject constructor(
    private val service: TraktProgressService,
    private val profileManager: ProfileManager,
) : TrackingHistoryWriter
