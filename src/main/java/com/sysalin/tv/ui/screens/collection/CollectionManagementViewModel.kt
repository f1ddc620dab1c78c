package com.sysalin.tv.ui.screens.collection

import android.content.Context
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.sync.CollectionSyncService
import com.sysalin.tv.data.local.CollectionsDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class CollectionManagementViewModel @Inject constructor(
    private val collectionsDataStore: CollectionsDataStore,
    private val collectionSyncService: CollectionSyncService,
    @ApplicationContext private val context: Context,
) : ViewModel()
