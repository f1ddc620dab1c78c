package com.sysalin.tv.data.repository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListTrackingScrobbler @Inject constructor(
    private val service: MDBListScrobbleService,
)
