/*
 * Adapts a Preferences flow into the show-meta-comments Boolean flow by handing each collection to
 * a fresh ShowMetaCommentsCollector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowMetaCommentsFlow(
    private val source: Flow<Preferences>,
    private val store: TraktSettingsDataStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collection suspends here for the life of the source, so this flow ends only when the
        // source ends.
        source.collect(ShowMetaCommentsCollector(collector, store))
    }
}
