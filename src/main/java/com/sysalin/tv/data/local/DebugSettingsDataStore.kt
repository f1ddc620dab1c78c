package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

internal val Context.debugDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "debug_settings",
    corruptionHandler = ReplaceFileCorruptionHandler {
        emptyPreferences()
    }
)

/** The Debug settings, for the whole app (not per profile). */
@Singleton
class DebugSettingsDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val accountTabEnabledKey = booleanPreferencesKey("account_tab_enabled")

    /** Whether Settings shows its Account entry; on until switched off. */
    val accountTabEnabled: Flow<Boolean> = context.debugDataStore.data.map { it[accountTabEnabledKey] ?: true }

    suspend fun setAccountTabEnabled(enabled: Boolean) {
        context.debugDataStore.edit { it[accountTabEnabledKey] = enabled }
    }

    private val _memberTier = MutableStateFlow<String?>(null)

    /**
     * The member tier the account server named for the signed-in account when last asked this run
     * ("none" without one), shown by Debug; null signed out. It unlocks nothing: the entitlements
     * decide that.
     */
    val memberTier: StateFlow<String?> = _memberTier.asStateFlow()

    fun setMemberTier(tier: String?) {
        _memberTier.value = tier
    }
}
