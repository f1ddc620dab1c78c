package com.sysalin.tv.core.health

import android.os.SystemClock
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** How many recent fetches are kept per add-on. */
private const val MAX_SAMPLES = 20

/** Failures in a row after which an add-on is down. */
private const val DOWN_AFTER_FAILURES = 3

/** The mean latency of the kept fetches above which an add-on is degraded. */
private const val SLOW_LATENCY_MS = 5_000L

@Singleton
class AddonHealthStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
) {
    /** The health of each add-on, by base URL, for this run of the app. */
    private val records = ConcurrentHashMap<String, HealthRecord>()

    private val _levels = MutableStateFlow<Map<String, AddonHealthLevel>>(emptyMap())

    /** The level of each add-on with a recorded fetch, by base URL. */
    val levels: StateFlow<Map<String, AddonHealthLevel>> = _levels.asStateFlow()

    /** Records one fetch against the add-on at [addonBaseUrl]. */
    fun record(addonBaseUrl: String, outcome: HealthOutcome, latencyMs: Long) {
        records.compute(addonBaseUrl) { _, old ->
            val record = old ?: HealthRecord()
            val failed = outcome == HealthOutcome.FAILURE
            record.copy(
                samples = (record.samples + HealthSample(System.currentTimeMillis(), outcome, latencyMs)).takeLast(MAX_SAMPLES),
                consecutiveFailures = if (failed) record.consecutiveFailures + 1 else 0,
                consecutiveSuccesses = if (failed) 0 else record.consecutiveSuccesses + 1
            ).also { updated -> _levels.update { it + (addonBaseUrl to levelOf(updated)) } }
        }
    }

    /**
     * Records a fetch begun at [startMs] (elapsed realtime): a failure when [failed], else empty
     * when the add-on had nothing ([empty]) or a success.
     */
    fun recordFetch(addonBaseUrl: String, startMs: Long, failed: Boolean, empty: Boolean = false) {
        val outcome = when {
            failed -> HealthOutcome.FAILURE
            empty -> HealthOutcome.EMPTY
            else -> HealthOutcome.SUCCESS
        }
        record(addonBaseUrl, outcome, SystemClock.elapsedRealtime() - startMs)
    }

    /** Down after [DOWN_AFTER_FAILURES] failures in a row; degraded after any kept failure or when slow. */
    private fun levelOf(record: HealthRecord): AddonHealthLevel = when {
        record.samples.isEmpty() -> AddonHealthLevel.UNKNOWN
        record.consecutiveFailures >= DOWN_AFTER_FAILURES -> AddonHealthLevel.DOWN
        record.samples.any { it.outcome == HealthOutcome.FAILURE } ||
            record.samples.map { it.latencyMs }.average() > SLOW_LATENCY_MS -> AddonHealthLevel.DEGRADED
        else -> AddonHealthLevel.HEALTHY
    }
}
