/*
 * Turns a stream of player settings into the chosen player preference, one emission for each
 * settings value.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.data.local.PlayerSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerPreferenceFlow(
    private val source: Flow<PlayerSettings>
) : Flow<PlayerPreference> {
    override suspend fun collect(collector: FlowCollector<PlayerPreference>) {
        // Emits in the collector's coroutine, without buffering or deduplication.
        source.collect { settings -> collector.emit(settings.playerPreference) }
    }
}
