/*
 * Lets SettingsUiStyleFlow turn each preferences snapshot from upstream into exactly one
 * SettingsUiStyle emission for its collector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the stored style but always emits the classic style.
 */
class SettingsUiStyleCollector(
    private val downstream: FlowCollector<SettingsUiStyle>,
    private val store: ThemeDataStore,
) : FlowCollector<Preferences> {
    /**
     * Downstream sees CLASSIC again on every upstream snapshot, even when the style key itself did
     * not change.
     */
    override suspend fun emit(value: Preferences) {
        value[store.settingsUiStyleKey]
        downstream.emit(SettingsUiStyle.CLASSIC)
    }
}
