package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListLibraryService @Inject constructor(
    private val dataSource: MDBListWatchlistDataSource,
    private val settingsDataStore: MDBListSettingsDataStore,
    @ApplicationContext private val appContext: Context,
)
