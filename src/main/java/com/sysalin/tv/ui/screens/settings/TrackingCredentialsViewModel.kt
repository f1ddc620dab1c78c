package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TrackingCredentialsViewModel @Inject constructor(
    private val store: TrackingClientCredentialsStore,
) : ViewModel()
