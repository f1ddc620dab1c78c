/*
 * Exposes the show-unaired-next-up setting as a cold Boolean flow that maps the source through
 * ShowUnairedNextUpCollector on each collect.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowUnairedNextUpFlow(
    private val source: Flow<Preferences>,
    private val store: TraktSettingsDataStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The transform is built per collect call so each subscriber's values go only to its own
        // collector.
        val transform = ShowUnairedNextUpCollector(collector, store)
        source.collect(transform)
    }
}
