package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.SettingsUiStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The appearance settings of the active profile: color theme and AMOLED mode. */
@HiltViewModel
class ThemeSettingsViewModel @Inject constructor(
    private val themeDataStore: ThemeDataStore,
    private val memberAccessRepository: MemberAccessRepository,
) : ViewModel() {
    /** The chosen theme; null until one is chosen. */
    val selectedTheme: StateFlow<AppTheme?> = themeDataStore.selectedTheme
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val amoledMode: StateFlow<Boolean> = themeDataStore.amoledMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Side rail (classic) or top bar (modern). */
    val settingsUiStyle: StateFlow<SettingsUiStyle> = themeDataStore.settingsUiStyle
        .stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiStyle.CLASSIC)

    fun setTheme(theme: AppTheme) {
        viewModelScope.launch { themeDataStore.setSelectedTheme(theme) }
    }

    fun setAmoledMode(enabled: Boolean) {
        viewModelScope.launch { themeDataStore.setAmoledMode(enabled) }
    }
}
