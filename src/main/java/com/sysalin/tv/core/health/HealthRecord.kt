package com.sysalin.tv.core.health

/**
 * Aggregated health state for one addon: its recent samples plus the
 * circuit-breaker bookkeeping (success/failure streaks + cooldown deadline).
 */
data class HealthRecord(
    val samples: List<HealthSample> = emptyList(),
    val consecutiveFailures: Int = 0,
    val consecutiveSuccesses: Int = 0,
    val breakerOpenUntilMs: Long = 0L
)
