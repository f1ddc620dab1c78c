package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.AppFont
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reactive Flow for the selected font family (non-null, defaults to Inter).
 */
class SelectedFontFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore,
) : Flow<AppFont> {
    override suspend fun collect(collector: FlowCollector<AppFont>) {
        // Never emits null: a missing key and an unrecognized stored name both end up as INTER.
        upstream.collect(SelectedFontCollector(collector, store))
    }
}
