package com.sysalin.tv.core.health

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** How many recent fetches are kept per add-on. */
private const val MAX_SAMPLES = 20

@Singleton
class AddonHealthStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
) {
    /** The health of each add-on, by base URL, for this run of the app. */
    private val records = ConcurrentHashMap<String, HealthRecord>()

    /** Records one fetch against the add-on at [addonBaseUrl]. */
    fun record(addonBaseUrl: String, outcome: HealthOutcome, latencyMs: Long) {
        records.compute(addonBaseUrl) { _, old ->
            val record = old ?: HealthRecord()
            val failed = outcome == HealthOutcome.FAILURE
            record.copy(
                samples = (record.samples + HealthSample(System.currentTimeMillis(), outcome, latencyMs)).takeLast(MAX_SAMPLES),
                consecutiveFailures = if (failed) record.consecutiveFailures + 1 else 0,
                consecutiveSuccesses = if (failed) 0 else record.consecutiveSuccesses + 1
            )
        }
    }
}
