package com.sysalin.tv.data.simkl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklApiSyncRemote @Inject constructor(
    private val client: SimklApiClient,
) : SimklSyncRemote
