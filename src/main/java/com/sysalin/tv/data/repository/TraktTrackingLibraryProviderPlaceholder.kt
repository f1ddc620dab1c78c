package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.data.local.TraktAuthDataStore
import javax.inject.Inject
import javax.inject.Singleton

// Stand-in that keeps the Hilt graph whole while TraktTrackingLibraryProvider.kt stays on the
// pending list (it needs TraktLibraryService's library API and the library domain models). Delete
// this file when that one compiles.
@Singleton
class TraktTrackingLibraryProvider @Inject constructor(
    private val service: TraktLibraryService,
    authDataStore: TraktAuthDataStore
) : TrackingLibraryProvider
