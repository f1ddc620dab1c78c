package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.tracking.TrackingSourceController
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MDBListSettingsViewModel @Inject constructor(
    private val dataStore: MDBListSettingsDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val trackingSourceController: TrackingSourceController,
    private val mdbListApi: MDBListApi,
) : ViewModel()
