/*
 * Keeps the set of entitlement names in the member_access preferences file and streams it as a
 * Flow. Writes go through setEntitlements, which lower-cases each name, and clear, which empties
 * the file; readers of entitlements see the new set after each.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.memberAccessDataStore: DataStore<Preferences> by preferencesDataStore(name = "member_access")

/** The entitlements the account's member tier unlocked when the server was last asked. */
@Singleton
class MemberAccessDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val entitlementsKey = stringSetPreferencesKey("entitlements")

    /** Their names in lower case; empty before the server was asked. */
    val entitlements: Flow<Set<String>> = context.memberAccessDataStore.data.map { it[entitlementsKey].orEmpty() }

    suspend fun setEntitlements(names: Set<String>) {
        // Lower-casing before toSet merges case variants, so {"Pro", "PRO"} is stored as {"pro"},
        // and the saved set replaces the previous one.
        context.memberAccessDataStore.edit { it[entitlementsKey] = names.map { name -> name.lowercase() }.toSet() }
    }

    suspend fun clear() {
        // Removes every key in the file, not only entitlements, so the Flow then emits an empty
        // set.
        context.memberAccessDataStore.edit { it.clear() }
    }
}
