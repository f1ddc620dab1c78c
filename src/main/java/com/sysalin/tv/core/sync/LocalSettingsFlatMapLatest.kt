/*
 * Builds one string signature for a profile's synced features: each feature's DataStore data maps
 * to "feature={signature}", and combine joins the latest of all of them with "||" once every flow
 * has emitted. Any later preference change in any feature re-emits the whole string to the
 * collector.
 */
package com.sysalin.tv.core.sync

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class LocalSettingsFlatMapLatest(
    private val service: ProfileSettingsSyncService
) {
    suspend operator fun invoke(collector: FlowCollector<String>, profileId: Int) {
        val flows = service.syncedFeatures.map { feature ->
            service.profileDataStoreFactory.get(profileId, feature).data.map { preferences: Preferences ->
                "$feature={${service.buildFeatureSignature(preferences, feature)}}"
            }
        }
        // One combined signature covering every synced feature of the profile
        collector.emitAll(combine(flows) { signatures -> signatures.joinToString("||") })
    }
}
