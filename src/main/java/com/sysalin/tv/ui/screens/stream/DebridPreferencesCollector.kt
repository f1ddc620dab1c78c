package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.domain.model.DebridSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the view model's latest debrid stream preferences in sync with the debrid settings.
 */
internal class DebridPreferencesCollector(
    private val model: StreamScreenViewModel
) : FlowCollector<DebridSettings> {
    /**
     * Overwrites the stored preferences on every emission, so only the latest settings are kept;
     * none while no debrid service is set up (the stream rules then hold nowhere).
     */
    override suspend fun emit(value: DebridSettings) {
        model.latestDebridStreamPreferences = DebridProviders.streamRules(value)
    }
}
