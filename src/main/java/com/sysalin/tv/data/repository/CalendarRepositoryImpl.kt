package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CalendarRepository
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CalendarRepositoryImpl @Inject constructor(
    private val watchProgressRepository: WatchProgressRepository,
    private val libraryRepository: LibraryRepository,
    private val trackingProgressProviders: TrackingProgressProviderRegistry,
    private val metaRepository: MetaRepository,
    private val addonRepository: AddonRepository,
    private val profileManager: ProfileManager,
) : CalendarRepository
