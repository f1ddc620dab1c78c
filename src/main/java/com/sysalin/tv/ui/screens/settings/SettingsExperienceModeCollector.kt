package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.ExperienceMode

import kotlinx.coroutines.flow.FlowCollector

// Wraps each emitted experience mode into a loaded state for the downstream collector
internal class SettingsExperienceModeCollector(
    private val collector: FlowCollector<ExperienceModeLoadState>,
) : FlowCollector<ExperienceMode> {
    /**
     * Every mode is forwarded as Loaded; this collector never emits any other state, and it
     * suspends until downstream accepts.
     */
    override suspend fun emit(value: ExperienceMode) {
        collector.emit(ExperienceModeLoadState.Loaded(value))
    }
}
