/*
 * Reads the AMOLED surfaces key from each snapshot and forwards it downstream. A key that was
 * never written yields false.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AmoledSurfacesModeFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: ThemeDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(value[store.amoledSurfacesModeKey] ?: false)
}
