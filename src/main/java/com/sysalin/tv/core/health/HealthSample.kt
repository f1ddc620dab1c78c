package com.sysalin.tv.core.health

/** One recorded fetch against an addon, with its outcome and latency. */
data class HealthSample(
    val atMs: Long,
    val outcome: HealthOutcome,
    val latencyMs: Long
)
