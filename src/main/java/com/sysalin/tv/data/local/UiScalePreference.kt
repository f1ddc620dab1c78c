/*
 * Reads and writes the UI scale percentage in the uiScaleDataStore. Values are clamped to 85..115
 * on both read and write, so an out-of-range stored value never reaches callers.
 */
package com.sysalin.tv.data.local

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object UiScalePreference {
    private val key = intPreferencesKey("ui_scale_percent")

    /**
     * A missing key emits 100. A stored 130 emits 115.
     */
    fun flow(context: Context): Flow<Int> {
        return context.uiScaleDataStore.data.map { preferences ->
            (preferences[key] ?: 100).coerceIn(85, 115)
        }
    }

    /**
     * Suspends until DataStore commits the edit. Passing 70 stores 85.
     */
    suspend fun set(context: Context, percent: Int) {
        context.uiScaleDataStore.edit { preferences ->
            preferences[key] = percent.coerceIn(85, 115)
        }
    }
}
