package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListProgressService @Inject constructor(
    private val mdbListApi: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val profileManager: ProfileManager,
)
