package com.sysalin.tv.ui.screens.addon

import android.content.Context
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.CollectionSyncService
import com.sysalin.tv.core.sync.HomeCatalogSettingsSyncService
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

// Stand-in that keeps the Hilt graph whole while AddonManagerViewModel.kt stays on the pending list
// (it needs its UI state, the add-on repository's calls and the add-on transfer). Delete this file
// when that one compiles.
@HiltViewModel
class AddonManagerViewModel @Inject constructor(
    private val addonRepository: AddonRepository,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val experienceModeDataStore: ExperienceModeDataStore,
    private val collectionsDataStore: CollectionsDataStore,
    private val collectionSyncService: CollectionSyncService,
    private val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService,
    private val startupSyncService: StartupSyncService,
    private val profileManager: ProfileManager,
    private val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val traktPublicListSourceResolver: TraktPublicListSourceResolver,
    @ApplicationContext private val context: Context,
    private val healthStore: AddonHealthStore,
) : ViewModel()
