package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.AppTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns the stored theme preference, null if user hasn't chosen one yet (first time).
 */
class SelectedThemePreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore,
) : Flow<AppTheme?> {
    override suspend fun collect(collector: FlowCollector<AppTheme?>) {
        // Null is emitted, not skipped, so collectors get a value even before any theme is stored.
        upstream.collect(SelectedThemePreferenceCollector(collector, store))
    }
}
