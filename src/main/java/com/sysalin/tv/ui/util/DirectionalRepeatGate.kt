/*
 * Limits events per direction index. Each slot keeps the time it last accepted an event, and
 * tryAcquire refuses until minimumIntervalMs has passed since then. reset clears a slot, so the
 * next call passes.
 */
package com.sysalin.tv.ui.util

class DirectionalRepeatGate(directionCount: Int = 4) {
    private val lastAcceptedAt = LongArray(directionCount) { UNSET }

    fun reset(direction: Int) {
        lastAcceptedAt[direction] = UNSET
    }

    fun tryAcquire(direction: Int, nowMs: Long, minimumIntervalMs: Long): Boolean {
        val lastAccepted = lastAcceptedAt[direction]
        if (lastAccepted != UNSET && nowMs - lastAccepted < minimumIntervalMs) {
            return false
        }
        lastAcceptedAt[direction] = nowMs
        return true
    }

    private companion object {
        /**
         * Marks a slot that has never accepted an event or has been reset.
         */
        private const val UNSET = Long.MIN_VALUE
    }
}
