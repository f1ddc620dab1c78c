package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry
import com.sysalin.tv.data.local.LibraryPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LibraryTransferService @Inject constructor(
    private val trackingProviders: TrackingLibraryProviderRegistry,
    private val libraryPreferences: LibraryPreferences,
    private val mdbListDataSource: MDBListWatchlistDataSource,
    private val librarySyncService: LibrarySyncService,
    private val profileManager: ProfileManager,
)
