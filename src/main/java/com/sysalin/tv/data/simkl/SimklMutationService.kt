package com.sysalin.tv.data.simkl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklMutationService @Inject constructor(
    private val client: SimklApiClient,
    private val syncRepository: SimklSyncRepository,
)
