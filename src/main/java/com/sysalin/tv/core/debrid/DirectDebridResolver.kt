package com.sysalin.tv.core.debrid

import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DirectDebridResolver @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val torboxResolver: TorboxDirectDebridResolver,
    private val realDebridResolver: RealDebridDirectDebridResolver,
    private val premiumizeResolver: PremiumizeDirectDebridResolver,
    private val localDebridService: LocalDebridService,
    private val healthStore: AddonHealthStore,
)
