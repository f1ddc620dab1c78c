package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListWatchlistDataSource @Inject constructor(
    private val api: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val tmdbMetadataService: TmdbMetadataService,
)
