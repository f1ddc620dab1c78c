package com.sysalin.tv.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The start's choice of an experience mode and a Home layout: the mode is picked first, then the
 * layout; saving the layout marks it chosen, which ends the step.
 */
@HiltViewModel
class ExperienceModeSelectionViewModel @Inject constructor(
    private val experienceModeDataStore: ExperienceModeDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
) : ViewModel() {
    private val _selectedMode = MutableStateFlow<ExperienceMode?>(null)

    /** The mode picked so far; null while the mode is still to be picked. */
    val selectedMode: StateFlow<ExperienceMode?> = _selectedMode.asStateFlow()

    fun selectMode(mode: ExperienceMode?) {
        _selectedMode.value = mode
    }

    /**
     * Saves the picked mode (Advanced when none was picked), then [layout]. The mode goes first,
     * so the steps after this one already see it.
     */
    fun selectLayout(layout: HomeLayout) {
        val mode = _selectedMode.value ?: ExperienceMode.ADVANCED
        viewModelScope.launch {
            experienceModeDataStore.setMode(mode)
            layoutPreferenceDataStore.setLayout(layout)
        }
    }
}
