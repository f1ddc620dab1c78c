package com.sysalin.tv.data.simkl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimklAuthRepository @Inject constructor(
    private val apiClient: SimklApiClient,
    private val configuration: SimklApiConfiguration,
    private val storage: SimklAuthStorage,
)
