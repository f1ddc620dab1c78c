package com.sysalin.tv.core.stream

import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrefetchSelectionSupplier @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val directDebridResolver: DirectDebridResolver,
    private val streamBadgePresentation: StreamBadgePresentation,
)
