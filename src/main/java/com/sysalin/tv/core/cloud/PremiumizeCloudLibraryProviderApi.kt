package com.sysalin.tv.core.cloud

import com.sysalin.tv.data.remote.api.PremiumizeApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PremiumizeCloudLibraryProviderApi @Inject constructor(
    private val api: PremiumizeApi,
)
