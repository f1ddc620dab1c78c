/*
 * Turns each Preferences snapshot into a MoreLikeThisSourcePreference, emitting one value per
 * snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MoreLikeThisSourceCollector(
    private val downstream: FlowCollector<MoreLikeThisSourcePreference>,
    private val store: TraktSettingsDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[store.moreLikeThisSourceKey]
                ?.let { stored -> MoreLikeThisSourcePreference.entries.firstOrNull { it.name == stored } }
                ?: TraktSettingsDataStore.DEFAULT_MORE_LIKE_THIS_SOURCE,
        )
    }
}
