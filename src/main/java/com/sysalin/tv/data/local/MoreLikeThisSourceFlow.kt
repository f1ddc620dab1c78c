/*
 * Exposes the more-like-this source as a Flow<MoreLikeThisSourcePreference> over the upstream
 * Preferences flow.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MoreLikeThisSourceFlow(
    private val upstream: Flow<Preferences>,
    private val store: TraktSettingsDataStore,
) : Flow<MoreLikeThisSourcePreference> {
    override suspend fun collect(collector: FlowCollector<MoreLikeThisSourcePreference>) {
        // Each collect wraps the caller's collector, emitting one resolved value per upstream
        // snapshot.
        upstream.collect(MoreLikeThisSourceCollector(collector, store))
    }
}
