package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklTrackingProvider @Inject constructor(
    private val authRepository: SimklAuthRepository,
    private val scrobbler: SimklTrackingScrobbler,
) : TrackingProvider
