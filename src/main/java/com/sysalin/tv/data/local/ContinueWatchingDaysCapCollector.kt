/*
 * Maps each Preferences snapshot to an Int days cap and emits it downstream, one emission per
 * upstream snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingDaysCapCollector(
    private val downstream: FlowCollector<Int>,
    private val store: TraktSettingsDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key defaults to 60, which is still passed through normalization.
        downstream.emit(
            store.normalizeContinueWatchingDaysCap(
                value[store.continueWatchingDaysCapKey] ?: 60
            )
        )
    }
}
