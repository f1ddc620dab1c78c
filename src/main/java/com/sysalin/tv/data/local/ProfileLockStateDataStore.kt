/*
 * Keeps each profile's locked flag on the device in a Preferences DataStore, one boolean key per
 * profile id. Readers collect lockStates, which emits the whole map again after every edit.
 * saveLockStates overwrites all entries with a fresh snapshot, while setLocked and clearLockState
 * change one profile's entry.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A corrupt file is replaced by empty preferences, so lockStates then emits an empty map.
 */
private val Context.profileLockStateDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "profile_lock_state",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * The profiles' lock states (profile id → locked) as the account last gave them and as PIN changes
 * on this device left them. The PINs themselves are kept with the account.
 */
@Singleton
class ProfileLockStateDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // Profile 7 maps to key "locked_7"; lockStates strips this prefix to recover the id.
    private fun lockedKey(profileId: Int) = booleanPreferencesKey("locked_$profileId")

    // value == true turns any non-true value into false.
    val lockStates: Flow<Map<Int, Boolean>> = context.profileLockStateDataStore.data.map { prefs ->
        prefs.asMap().entries.associate { (key, value) -> key.name.removePrefix("locked_").toInt() to (value == true) }
    }

    /** Replaces every kept state with the account's [states]. */
    suspend fun saveLockStates(states: Map<Int, Boolean>) {
        // Clearing and refilling inside one edit drops profiles missing from states and publishes
        // the result as a single change.
        context.profileLockStateDataStore.edit { prefs ->
            prefs.clear()
            states.forEach { (profileId, locked) -> prefs[lockedKey(profileId)] = locked }
        }
    }

    suspend fun setLocked(profileId: Int, locked: Boolean) {
        context.profileLockStateDataStore.edit { it[lockedKey(profileId)] = locked }
    }

    suspend fun clearLockState(profileId: Int) {
        // The profile then disappears from lockStates instead of reading as unlocked.
        context.profileLockStateDataStore.edit { it.remove(lockedKey(profileId)) }
    }
}
