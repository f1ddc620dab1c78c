/*
 * Maps each debrid settings value to a cloud library snapshot and passes it straight to the
 * wrapped collector, so the two streams stay one-to-one.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.debrid.DebridProviderCapability
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.supports
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.ui.screens.library.LibraryViewModel.CloudLibrarySettingsSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class CloudLibrarySettingsMapper(
    private val collector: FlowCollector<CloudLibrarySettingsSnapshot>,
) : FlowCollector<DebridSettings> {
    override suspend fun emit(settings: DebridSettings) {
        collector.emit(
            CloudLibrarySettingsSnapshot(
                enabled = settings.cloudLibraryEnabled,
                connectionKeys = DebridProviders.configuredServices(settings)
                    .filter { it.provider.supports(DebridProviderCapability.CloudLibrary) }
                    .map { credential -> "${credential.provider.id}:${credential.apiKey}" }
            )
        )
    }
}
