package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListRepository @Inject constructor(
    private val api: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val tmdbService: TmdbService,
)
