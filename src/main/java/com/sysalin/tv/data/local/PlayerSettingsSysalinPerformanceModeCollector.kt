/*
 * Maps each Preferences snapshot to whether the performance mode flag is stored as enabled on a
 * device new enough to report it.
 */
package com.sysalin.tv.data.local

import android.os.Build

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsSysalinPerformanceModeCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PlayerSettingsDataStore
) : FlowCollector<Preferences> {

    /**
     * An unset flag reads as false, so nothing is reported as enabled until the key is written as
     * true.
     */
    override suspend fun emit(value: Preferences) {
        // Performance mode is only reported as enabled on API 26 and above.
        downstream.emit(
            (value[store.sysalinPerformanceModeEnabledKey] ?: false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        )
    }
}
