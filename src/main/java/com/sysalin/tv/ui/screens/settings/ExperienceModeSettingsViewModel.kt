/*
 * Exposes the stored experience mode from ExperienceModeDataStore as a Flow and writes changes
 * back to it. setMode returns at once while the write runs in viewModelScope, so a write still
 * pending when the ViewModel is cleared is cancelled.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.domain.model.ExperienceMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class ExperienceModeSettingsViewModel @Inject constructor(
    private val experienceModeDataStore: ExperienceModeDataStore
) : ViewModel() {
    /**
     * getMode is called once, at construction, and collectors of mode see whatever that flow
     * emits.
     */
    val mode: Flow<ExperienceMode> = experienceModeDataStore.getMode()

    fun setMode(mode: ExperienceMode) {
        viewModelScope.launch {
            experienceModeDataStore.setMode(mode)
        }
    }
}
