package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.AppTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the chosen theme, or null when none or an unknown one is stored.
 */
class SelectedThemePreferenceCollector(
    private val downstream: FlowCollector<AppTheme?>,
    private val store: ThemeDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val name = value[store.themeKey]
        // A missing key and an unrecognized name both give null, so downstream cannot tell them
        // apart; valueOf is case-sensitive.
        val theme = name?.let {
            try {
                AppTheme.valueOf(it)
            } catch (_: IllegalArgumentException) {
                null
            }
        }
        downstream.emit(theme)
    }
}
