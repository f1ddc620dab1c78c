package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.SettingsUiStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The appearance settings of the active profile: color theme, AMOLED modes, font, app dimmer and
 * the screensaver.
 * The themes beside the app's own are the supporters': chosen only with the THEMES entitlement.
 */
@HiltViewModel
class ThemeSettingsViewModel @Inject constructor(
    private val themeDataStore: ThemeDataStore,
    private val memberAccessRepository: MemberAccessRepository,
) : ViewModel() {
    /** The chosen theme; null until one is chosen. */
    val selectedTheme: StateFlow<AppTheme?> = themeDataStore.selectedTheme
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Whether the account's member tier unlocks the supporter themes. */
    val themesUnlocked: StateFlow<Boolean> = memberAccessRepository.cosmeticEntitlements
        .map { it.includes(CosmeticEntitlement.THEMES) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // The access may have changed since it was last asked (a purchase on another device).
        viewModelScope.launch { memberAccessRepository.refresh() }
    }

    val amoledMode: StateFlow<Boolean> = themeDataStore.amoledMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Pure black for cards and panels too (under AMOLED mode). */
    val amoledSurfacesMode: StateFlow<Boolean> = themeDataStore.amoledSurfacesMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** How much the whole app is darkened, in percent (0: off). */
    val appDimPercent: StateFlow<Int> = themeDataStore.appDimPercent
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** The typeface of the app's text. */
    val selectedFont: StateFlow<AppFont> = themeDataStore.selectedFont
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppFont.INTER)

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

    /** A supporter theme is refused without the entitlement. */
    fun setTheme(theme: AppTheme) {
        viewModelScope.launch {
            if (theme.isSupporterTheme && !memberAccessRepository.cosmeticEntitlements.first().includes(CosmeticEntitlement.THEMES)) {
                return@launch
            }
            themeDataStore.setSelectedTheme(theme)
        }
    }

    fun setAmoledMode(enabled: Boolean) {
        viewModelScope.launch { themeDataStore.setAmoledMode(enabled) }
    }

    fun setAmoledSurfacesMode(enabled: Boolean) {
        viewModelScope.launch { themeDataStore.setAmoledSurfacesMode(enabled) }
    }

    fun setAppDimPercent(percent: Int) {
        viewModelScope.launch { themeDataStore.setAppDimPercent(percent) }
    }

    fun setFont(font: AppFont) {
        viewModelScope.launch { themeDataStore.setSelectedFont(font) }
    }
}

/** Every theme but the app's own needs the THEMES entitlement. */
val AppTheme.isSupporterTheme: Boolean get() = this != AppTheme.SYSALIN
