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

/** The appearance settings of the active profile: color theme, AMOLED mode and the screensaver. */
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

    /** The screensaver: on, after how many idle minutes, and how much it darkens the screen. */
    val screensaverEnabled: StateFlow<Boolean> = themeDataStore.screensaverEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val screensaverTimeoutMinutes: StateFlow<Int> = themeDataStore.screensaverTimeoutMinutes
        .stateIn(viewModelScope, SharingStarted.Eagerly, 5)

    val screensaverDimPercent: StateFlow<Int> = themeDataStore.screensaverDimPercent
        .stateIn(viewModelScope, SharingStarted.Eagerly, 70)

    fun setScreensaverEnabled(enabled: Boolean) {
        viewModelScope.launch { themeDataStore.setScreensaverEnabled(enabled) }
    }

    fun setScreensaverTimeoutMinutes(minutes: Int) {
        viewModelScope.launch { themeDataStore.setScreensaverTimeoutMinutes(minutes) }
    }

    fun setScreensaverDimPercent(percent: Int) {
        viewModelScope.launch { themeDataStore.setScreensaverDimPercent(percent) }
    }

    fun setTheme(theme: AppTheme) {
        viewModelScope.launch { themeDataStore.setSelectedTheme(theme) }
    }

    fun setAmoledMode(enabled: Boolean) {
        viewModelScope.launch { themeDataStore.setAmoledMode(enabled) }
    }
}
