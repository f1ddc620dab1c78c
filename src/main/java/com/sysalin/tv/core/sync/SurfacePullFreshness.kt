package com.sysalin.tv.core.sync

/**
 * The defaults mean no pull is recorded, so isRecent is always false.
 */
data class SurfacePullFreshness(
    val key: String? = null,
    val pulledAtMs: Long = 0L
) {
    // True only for the same key, a recorded pull time, and a clock that has not gone backwards.
    fun isRecent(candidateKey: String, nowMs: Long, minIntervalMs: Long): Boolean {
        return key == candidateKey && pulledAtMs > 0L && nowMs >= pulledAtMs && nowMs - pulledAtMs < minIntervalMs
    }
}
