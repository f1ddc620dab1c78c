package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.local.ExperienceModeDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// Stand-in that keeps the Hilt graph whole while ExperienceModeSettingsViewModel.kt stays on the
// pending list (it needs ExperienceMode and ExperienceModeDataStore's mode). Delete this file when
// that one compiles.
@HiltViewModel
class ExperienceModeSettingsViewModel @Inject constructor(
    private val experienceModeDataStore: ExperienceModeDataStore
) : ViewModel()
