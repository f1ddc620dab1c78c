/*
 * Keeps two device-wide onboarding flags in a single preferences DataStore named "app_onboarding".
 * Each flag has a Flow that reads false until the flag is first written, and a suspend setter that
 * writes it.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so that every instance and caller reaches the same store for this name,
 * because DataStore does not allow two active instances for one file.
 */
private val Context.appOnboardingDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_onboarding")

/**
 * The device's first-launch onboarding state, shared by all profiles.
 */
@Singleton
class AppOnboardingDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // This key is not scoped to a profile, so every profile sees the same answer.
    private val hasSeenAuthQrOnFirstLaunchKey = booleanPreferencesKey("has_seen_auth_qr_on_first_launch")

    /** Whether the first launch's QR sign-in step was passed (signed in, or skipped). */
    val hasSeenAuthQrOnFirstLaunch: Flow<Boolean> =
        context.appOnboardingDataStore.data.map { it[hasSeenAuthQrOnFirstLaunchKey] ?: false }

    // The edit runs as one transaction, and the flow above then emits the new value.
    suspend fun setHasSeenAuthQrOnFirstLaunch(seen: Boolean) {
        context.appOnboardingDataStore.edit { it[hasSeenAuthQrOnFirstLaunchKey] = seen }
    }

    // This key lives in the same store as the QR flag, so writing one flag leaves the other
    // unchanged.
    private val addonOnlyEnabledKey = booleanPreferencesKey("addon_only_enabled")

    /** The add-on manager's add-ons-only onboarding switch. */
    val addonOnlyEnabled: Flow<Boolean> = context.appOnboardingDataStore.data.map { it[addonOnlyEnabledKey] ?: false }

    // Writing false is kept as a stored value, but it reads the same as never having written the
    // flag.
    suspend fun setAddonOnlyEnabled(enabled: Boolean) {
        context.appOnboardingDataStore.edit { it[addonOnlyEnabledKey] = enabled }
    }
}
