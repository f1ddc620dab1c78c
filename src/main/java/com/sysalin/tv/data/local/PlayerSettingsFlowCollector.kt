package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsFlowCollector(
    private val collector: FlowCollector<PlayerSettings>,
    private val store: PlayerSettingsDataStore,
) : FlowCollector<Preferences> {
    /**
     * A missing key keeps its default; an unknown libass render type reads as OVERLAY_OPEN_GL.
     */
    override suspend fun emit(value: Preferences) {
        val defaults = PlayerSettings()
        val buffer = defaults.bufferSettings
        collector.emit(
            PlayerSettings(
                bufferSettings = buffer.copy(
                    minBufferMs = value[store.bufferMinBufferMsKey] ?: buffer.minBufferMs,
                    maxBufferMs = value[store.bufferMaxBufferMsKey] ?: buffer.maxBufferMs,
                    bufferForPlaybackMs = value[store.bufferForPlaybackMsKey] ?: buffer.bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs =
                        value[store.bufferForPlaybackAfterRebufferMsKey] ?: buffer.bufferForPlaybackAfterRebufferMs,
                    targetBufferSizeMb = value[store.targetBufferSizeMbKey] ?: buffer.targetBufferSizeMb,
                ),
                allowLargeTargetBuffer = value[store.allowLargeTargetBufferKey] ?: defaults.allowLargeTargetBuffer,
                bufferBudgetManaged = value[store.bufferBudgetManagedKey] ?: defaults.bufferBudgetManaged,
                useParallelConnections = value[store.useParallelConnectionsKey] ?: defaults.useParallelConnections,
                parallelConnectionCount = value[store.parallelConnectionCountKey] ?: defaults.parallelConnectionCount,
                parallelChunkSizeKb = value[store.parallelChunkSizeKbKey] ?: defaults.parallelChunkSizeKb,
                useLibass = value[store.useLibassKey] ?: defaults.useLibass,
                libassRenderType = value[store.libassRenderTypeKey]
                    ?.let { name -> LibassRenderType.entries.firstOrNull { it.name == name } }
                    ?: defaults.libassRenderType,
                secondaryPreferredAudioLanguage = value[store.secondaryPreferredAudioLanguageKey],
                subtitleSecondaryLanguage = value[store.subtitleSecondaryLanguageKey],
            )
        )
    }
}
