/*
 * Runs one addon's stream fetch under a time limit as one of several concurrent jobs that share a
 * failure list, a completion counter and a result channel. The fetch writes its outcome, stream
 * count and callback flag into the Ref holders created here, which the catch and finally blocks
 * then read. A timeout or ordinary exception becomes a REQUEST_FAILED entry instead of
 * propagating, while cancellation is rethrown. Every run, however it ends, logs its elapsed time,
 * records addon health and counts itself as completed.
 */
package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.data.repository.StreamRepositoryImpl.StreamAttemptFailure
import com.sysalin.tv.data.repository.StreamRepositoryImpl.StreamFailureKind
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref

/**
 * Fetches one addon's streams with a timeout, logging its timing and recording its health.
 * The caller's [scope] is still used to distinguish "the addon timed out" (keep waiting) from
 * "streaming was cancelled" (abort).
 */
internal suspend fun StreamRepositoryImpl.fetchAddonWithTimeout(
    scope: CoroutineScope,
    addon: Addon,
    type: String,
    videoId: String,
    attemptedFailures: MutableList<StreamAttemptFailure>,
    completedJobs: AtomicInteger,
    totalJobs: Int,
    resultChannel: Channel<AddonStreams>,
) {
    val startMs = SystemClock.elapsedRealtime()
    // Starts as "cancelled" so that, if cancellation escapes before the fetch sets an outcome, the
    // finally block logs and records it that way.
    val outcome = Ref.ObjectRef<String>().apply { element = "cancelled" }
    val addonStreamCount = Ref.IntRef()
    val emittedViaCallback = Ref.BooleanRef() // Track if streams already emitted via callback
    try {
        val isProgressiveAddon = isProgressiveAioStreamsUrl(addon.baseUrl)
        // Progressive addons get a longer timeout.
        val totalTimeoutMs = if (isProgressiveAddon) PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS else ADDON_STREAM_FETCH_TIMEOUT_MS
        withTimeout(totalTimeoutMs) {
            fetchAddonStreams(
                addon,
                type,
                videoId,
                outcome,
                addonStreamCount,
                emittedViaCallback,
                isProgressiveAddon,
                resultChannel,
                attemptedFailures
            )
        }
    } catch (e: TimeoutCancellationException) {
        // An inactive scope means the streaming itself was cancelled, so the exception is rethrown
        // rather than treated as a slow addon.
        if (!scope.isActive) {
            outcome.element = "cancelled"
            throw e
        }
        outcome.element = "timeout"
        Log.w(
            "StreamRepositoryImpl",
            "Addon ${addon.name} exceeded ${if (isProgressiveAioStreamsUrl(addon.baseUrl)) PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS else ADDON_STREAM_FETCH_TIMEOUT_MS}ms - abandoning"
        )
        attemptedFailures.add(
            StreamAttemptFailure(
                addonName = addon.displayName,
                kind = StreamFailureKind.REQUEST_FAILED,
                detail = context.getString(R.string.stream_error_detail_addon_timeout),
            )
        )
    } catch (e: Exception) {
        // Rethrowing cancellation keeps this generic catch from swallowing coroutine cancellation.
        if (e is CancellationException) throw e
        outcome.element = "error"
        Log.e("StreamRepositoryImpl", "Addon ${addon.name} failed: ${e.message}")
        attemptedFailures.add(
            StreamAttemptFailure(
                addonName = addon.displayName,
                kind = StreamFailureKind.REQUEST_FAILED,
                detail = e.message ?: context.getString(R.string.stream_error_detail_addon_request_failed),
            )
        )
    } finally {
        val ms = SystemClock.elapsedRealtime() - startMs
        Log.i(
            "StreamRepositoryImpl",
            "ADDON_MS name=${addon.displayName} ms=$ms streams=${addonStreamCount.element} outcome=${outcome.element}"
        )
        // Health is recorded with the final outcome string, including "cancelled" and "timeout".
        recordAddonHealth(addon.baseUrl, outcome.element, ms)
        // The finally block runs once per job, so the job that brings the count to totalJobs
        // closes the channel. For example, with totalJobs = 3, the third job to finish sees 3 and
        // closes it, even if it failed, so the consumer never waits forever.
        if (completedJobs.incrementAndGet() >= totalJobs) {
            resultChannel.close()
        }
    }
}
