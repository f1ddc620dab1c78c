package com.sysalin.tv.ui.screens.player

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicLong

/**
 * Adapts retry/fallback behavior for Media3 player loads so common source
 * failures recover more predictably.
 *
 * - 400 / 401 / 403 / 404 / 410 → no retry, fail immediately
 * - 429 Too Many Requests / 503 Service Unavailable → retry with short backoff,
 *   then give up once the rate-limit streak exceeds its ceiling
 * - ParserException anywhere in the cause chain → no retry, fail immediately
 * - IllegalStateException mentioning "varint" → no retry, fail immediately
 * - SocketTimeoutException → quick, escalating retries
 */
internal class PlayerLoadErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy(6) {

    companion object {
        /**
         * Ceiling (ms) for an *uninterrupted* rate-limit streak (consecutive
         * 429/503 with no gap longer than [RATE_LIMIT_STREAK_QUIET_RESET_MS]),
         * after which the policy gives up so upstream failover can take over.
         */
        private const val RATE_LIMIT_STREAK_CEILING_MS = 2 * 60 * 1000L

        /**
         * Quiet window (ms) between consecutive rate-limit hits that resets
         * the streak. A later burst of 429/503 then gets a fresh
         * [RATE_LIMIT_STREAK_CEILING_MS] budget.
         */
        private const val RATE_LIMIT_STREAK_QUIET_RESET_MS = 10 * 1000L
    }

    // Spans across loadErrorInfos, so it is tracked on the policy instance.
    // Touched from Media3's loader threads → AtomicLong.
    private val rateLimitStreakStartMs = AtomicLong(0L)
    private val rateLimitLastHitMs = AtomicLong(0L)

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        val invalidResponseCodeException =
            loadErrorInfo.exception.findCause<HttpDataSource.InvalidResponseCodeException>()
        if (shouldPreferAlternativeHlsTrack(
                responseCode = invalidResponseCodeException?.responseCode,
                dataType = loadErrorInfo.mediaLoadData.dataType,
                canFallback = fallbackOptions.isFallbackAvailable(
                    LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK
                )
            )
        ) {
            // Media3 excludes the failing track for 60 seconds and switches to another one instead
            // of retrying it.
            return LoadErrorHandlingPolicy.FallbackSelection(
                LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK,
                60_000L
            )
        }
        return super.getFallbackSelectionFor(fallbackOptions, loadErrorInfo)
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val invalidResponseCodeException =
            loadErrorInfo.exception.findCause<HttpDataSource.InvalidResponseCodeException>()

        // Unrecoverable auth/not-found/gone errors: instant failover to next stream.
        if (invalidResponseCodeException != null) {
            // The first HTTP error in the cause chain decides this. These codes are checked before
            // 429/503, and both checks run before the parser and timeout checks.
            when (invalidResponseCodeException.responseCode) {
                400,
                401,
                403,
                404,
                410 -> return C.TIME_UNSET
            }
        }

        // Rate limit / service unavailable: retry with progressive backoff — up
        // to RATE_LIMIT_STREAK_CEILING_MS of *uninterrupted* streak (times
        // separated by ≤ RATE_LIMIT_STREAK_QUIET_RESET_MS) — then failover. A
        // longer quiet gap between hits resets the streak so a fresh budget
        // applies.
        if (invalidResponseCodeException != null &&
            (invalidResponseCodeException.responseCode == 429 || invalidResponseCodeException.responseCode == 503)
        ) {
            val nowMs = android.os.SystemClock.elapsedRealtime()
            // This atomically records the current hit and returns the previous one. A previous
            // value of 0 means there was no earlier hit, or that the last streak ended in give-up.
            val previousHitMs = rateLimitLastHitMs.getAndSet(nowMs)
            // Quiet window expired (or first hit ever): start a fresh streak.
            if (previousHitMs == 0L || nowMs - previousHitMs > RATE_LIMIT_STREAK_QUIET_RESET_MS) {
                rateLimitStreakStartMs.set(nowMs)
            }
            // Example: a streak that started at 100000 ms and is seen again at 225000 ms gives a
            // streak of 125000 ms. That is over the 120000 ms ceiling, so the load gives up.
            val streakMs = nowMs - rateLimitStreakStartMs.get()
            // Short backoff capped at 5s, with a streak ceiling that hands
            // over to the upstream failover.
            return if (streakMs > RATE_LIMIT_STREAK_CEILING_MS) {
                android.util.Log.w(
                    "SysalinLoadErrPolicy",
                    "Rate-limit streak ${streakMs}ms > ceiling; giving up (clean fatal for failover)"
                )
                // Reset so the next rate-limit hit starts a fresh streak.
                rateLimitLastHitMs.set(0L)
                // Returning TIME_UNSET stops retries even while the minimum retry count below is
                // Int.MAX_VALUE.
                C.TIME_UNSET
            } else {
                // The delay is errorCount × 1 s, capped at 5 s. Errors 1 to 5 wait 1 to 5 s, and
                // error 6 onward waits 5 s.
                minOf(loadErrorInfo.errorCount * 1000L, 5000L)
            }
        }

        // Parsing failures: fail over instantly to the next stream.
        val parserException = loadErrorInfo.exception.findCause<ParserException>()
        if (parserException != null) {
            return C.TIME_UNSET
        }

        val illegalStateException =
            loadErrorInfo.exception.findCause<IllegalStateException>()
        // The match is case-sensitive, so "Varint" does not count.
        if (illegalStateException?.message?.contains("varint", ignoreCase = false) == true) {
            return C.TIME_UNSET
        }

        // Socket timeouts: retry quickly, backing off after repeated timeouts.
        val socketTimeoutException =
            loadErrorInfo.exception.findCause<SocketTimeoutException>()
        if (socketTimeoutException != null) {
            val socketTimeoutMs = when (loadErrorInfo.errorCount) {
                1 -> 750L  // ~0.75 seconds — quick first retry
                2 -> 1500L // 1.5 seconds
                else -> 3000L // Back off after repeated socket timeouts
            }
            return socketTimeoutMs
        }

        return super.getRetryDelayMsFor(loadErrorInfo)
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        // Keep retrying during an active rate-limit streak (still inside the
        // quiet window and the ceiling). Outside of it, fall back to normal
        // behavior so streak reset / give-up can take effect.
        val lastHit = rateLimitLastHitMs.get()
        // A value of 0 means there is no live streak, so the default retry minimum applies.
        if (lastHit != 0L) {
            val nowMs = android.os.SystemClock.elapsedRealtime()
            val streakMs = nowMs - rateLimitStreakStartMs.get()
            if (nowMs - lastHit <= RATE_LIMIT_STREAK_QUIET_RESET_MS &&
                streakMs <= RATE_LIMIT_STREAK_CEILING_MS
            ) {
                // Retries are effectively unlimited while the streak lasts. Only the ceiling check
                // in getRetryDelayMsFor ends the streak.
                return Int.MAX_VALUE
            }
        }
        // The default minimum here comes from the constructor argument 6.
        return super.getMinimumLoadableRetryCount(dataType)
    }
}

// Walks the cause chain and returns the first throwable of type T, or null.
private inline fun <reified T : Throwable> Throwable.findCause(): T? {
    // The walk starts at the throwable itself, so a direct match is returned without looking at
    // its causes.
    var current: Throwable? = this
    while (current != null) {
        if (current is T) return current
        current = current.cause
    }
    return null
}
