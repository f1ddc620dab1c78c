package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.AppFont
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the selected font, falling back to Inter for missing or unknown values.
 */
class SelectedFontCollector(
    private val downstream: FlowCollector<AppFont>,
    private val store: ThemeDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val name = value[store.fontKey] ?: AppFont.INTER.name
        // valueOf is case-sensitive and throws for any name not in AppFont; that maps to INTER
        // instead of failing the flow.
        val font = try {
            AppFont.valueOf(name)
        } catch (_: IllegalArgumentException) {
            AppFont.INTER
        }
        downstream.emit(font)
    }
}
