/*
 * Keeps each profile's appearance settings in that profile's "theme_settings" preferences store:
 * AMOLED modes, app and screensaver dimming, screensaver on/off and timeout, font, theme and
 * settings UI style. Every read flow goes through activeProfile, which starts a new inner flow for
 * each emitted profile id and, through flatMapLatest, cancels the previous profile's flow on a
 * switch. Setters instead write to the store of the profile that is active at the moment of the
 * call. The map* extensions pass an existing Preferences flow, together with this store, to the
 * same per-setting flow classes, with no profile following of their own.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.SettingsUiStyle
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * These wrappers read whatever Preferences flow they are called on, so choosing which profile's
 * store to read is left to the caller.
 */
internal fun Flow<Preferences>.mapAmoledMode(store: ThemeDataStore): Flow<Boolean> = AmoledModeFlow(this, store)

internal fun Flow<Preferences>.mapAmoledSurfacesMode(store: ThemeDataStore): Flow<Boolean> =
    AmoledSurfacesModeFlow(this, store)

internal fun Flow<Preferences>.mapAppDimPercent(store: ThemeDataStore): Flow<Int> = AppDimPercentFlow(this, store)

internal fun Flow<Preferences>.mapScreensaverDimPercent(store: ThemeDataStore): Flow<Int> =
    ScreensaverDimPercentFlow(this, store)

internal fun Flow<Preferences>.mapScreensaverEnabled(store: ThemeDataStore): Flow<Boolean> =
    ScreensaverEnabledFlow(this, store)

internal fun Flow<Preferences>.mapScreensaverTimeoutMinutes(store: ThemeDataStore): Flow<Int> =
    ScreensaverTimeoutMinutesFlow(this, store)

internal fun Flow<Preferences>.mapSelectedFont(store: ThemeDataStore): Flow<AppFont> = SelectedFontFlow(this, store)

internal fun Flow<Preferences>.mapSelectedThemePreference(store: ThemeDataStore): Flow<AppTheme?> =
    SelectedThemePreferenceFlow(this, store)

/**
 * Appearance settings of the active profile, in its "theme_settings" store.
 */
@Singleton
class ThemeDataStore @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    // These keys are internal, so code in this package that is handed this store can use the same
    // keys. Changing a key string leaves values saved under the old string unread.
    internal val amoledModeKey = booleanPreferencesKey("amoled_mode")
    internal val amoledSurfacesModeKey = booleanPreferencesKey("amoled_surfaces_mode")
    internal val appDimPercentKey = intPreferencesKey("app_dim_percent")
    internal val screensaverDimKey = intPreferencesKey("screensaver_dim_percent")
    internal val screensaverEnabledKey = booleanPreferencesKey("screensaver_enabled")
    internal val screensaverTimeoutKey = intPreferencesKey("screensaver_timeout_minutes")
    // Font and theme are kept as enum entry names, written by setSelectedFont and
    // setSelectedTheme.
    internal val fontKey = stringPreferencesKey("font")
    internal val themeKey = stringPreferencesKey("theme")
    internal val settingsUiStyleKey = stringPreferencesKey("settings_ui_style")

    // Each of these properties is built once at construction. A collector then receives the values
    // of whichever profile is active, with a fresh inner flow after every switch.
    val amoledMode: Flow<Boolean> = activeProfile { emitAmoledMode(this@ThemeDataStore, it) }

    val amoledSurfacesMode: Flow<Boolean> = activeProfile { emitAmoledSurfacesMode(this@ThemeDataStore, it) }

    val appDimPercent: Flow<Int> = activeProfile { emitAppDimPercent(this@ThemeDataStore, it) }

    val screensaverDimPercent: Flow<Int> = activeProfile { emitScreensaverDimPercent(this@ThemeDataStore, it) }

    val screensaverEnabled: Flow<Boolean> = activeProfile { emitScreensaverEnabled(this@ThemeDataStore, it) }

    val screensaverTimeoutMinutes: Flow<Int> = activeProfile { emitScreensaverTimeoutMinutes(this@ThemeDataStore, it) }

    val selectedFont: Flow<AppFont> = activeProfile { emitSelectedFont(this@ThemeDataStore, it) }

    /** The chosen theme; null until one is chosen. */
    val selectedTheme: Flow<AppTheme?> = activeProfile { emitSelectedTheme(this@ThemeDataStore, it) }

    // Collects the given profile's store data through emitAll, so it keeps emitting until the next
    // profile id cancels it. This class has no setter for this setting.
    val settingsUiStyle: Flow<SettingsUiStyle> = activeProfile { profileId ->
        emitAll(SettingsUiStyleFlow(factory.get(profileId, "theme_settings").data, this@ThemeDataStore))
    }

    // store() is evaluated before the edit starts. If the active profile changes while the edit is
    // suspended, the write still lands in the store picked first.
    suspend fun setSelectedTheme(theme: AppTheme) {
        store().edit { it[themeKey] = theme.name }
    }

    suspend fun setAmoledMode(enabled: Boolean) {
        store().edit { it[amoledModeKey] = enabled }
    }

    suspend fun setAmoledSurfacesMode(enabled: Boolean) {
        store().edit { it[amoledSurfacesModeKey] = enabled }
    }

    // The percent is stored as given, with no range enforced here, so any Int, negatives included,
    // reaches readers.
    suspend fun setAppDimPercent(percent: Int) {
        store().edit { it[appDimPercentKey] = percent }
    }

    suspend fun setSelectedFont(font: AppFont) {
        store().edit { it[fontKey] = font.name }
    }

    suspend fun setScreensaverEnabled(enabled: Boolean) {
        store().edit { it[screensaverEnabledKey] = enabled }
    }

    suspend fun setScreensaverTimeoutMinutes(minutes: Int) {
        store().edit { it[screensaverTimeoutKey] = minutes }
    }

    suspend fun setScreensaverDimPercent(percent: Int) {
        store().edit { it[screensaverDimKey] = percent }
    }

    // Reads the current profile id once, synchronously, rather than following the id flow as the
    // read properties do.
    private fun store() = factory.get(profileManager.activeProfileId.value, "theme_settings")

    /** The active profile's value through [emitProfile], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeProfile(emitProfile: suspend FlowCollector<T>.(Int) -> Unit): Flow<T> =
        profileManager.activeProfileId.flatMapLatest { profileId -> flow { emitProfile(profileId) } }
}
