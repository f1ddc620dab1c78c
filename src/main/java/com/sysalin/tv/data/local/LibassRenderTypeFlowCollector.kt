/*
 * Turns each Preferences snapshot into exactly one LibassRenderType and passes it downstream.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LibassRenderTypeFlowCollector(private val collector: FlowCollector<LibassRenderType>,
                                    private val store: PlayerSettingsDataStore) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // If the key is missing, or valueOf rejects the stored name (for example a stale enum
        // name), the value falls back to OVERLAY_OPEN_GL.
        val result = value[store.libassRenderTypeKey]?.let {
            try {
                LibassRenderType.valueOf(it)
            } catch (_: Exception) {
                LibassRenderType.OVERLAY_OPEN_GL
            }
        } ?: LibassRenderType.OVERLAY_OPEN_GL
        collector.emit(
            result
        )
    }

}
