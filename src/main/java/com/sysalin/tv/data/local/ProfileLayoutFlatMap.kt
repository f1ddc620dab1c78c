package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * For each profile id, emits the values extracted from that profile's
 * `layout_settings` DataStore.
 */
class ProfileLayoutFlatMap<R>(
    private val store: LayoutPreferenceDataStore,
    private val extract: (Preferences) -> R,
) {
    /**
     * emitAll suspends for as long as the profile's data flow keeps emitting, so switching
     * profiles means cancelling this collection.
     */
    suspend fun FlowCollector<R>.emitProfileLayout(profileId: Int) {
        val context = store.factory.get(profileId, "layout_settings")
        emitAll(ProfileFlowMap(context.data, extract))
    }
}
