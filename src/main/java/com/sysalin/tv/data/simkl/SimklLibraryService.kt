package com.sysalin.tv.data.simkl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklLibraryService @Inject constructor(
    private val syncRepository: SimklSyncRepository,
    private val mutationService: SimklMutationService,
    private val authStorage: SimklAuthStorage,
)
