package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingLibraryProviderRegistry @Inject constructor(
    private val providers: Set<@JvmSuppressWildcards TrackingLibraryProvider>,
)
