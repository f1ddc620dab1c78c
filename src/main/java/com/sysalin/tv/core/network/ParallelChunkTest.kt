/*
 * Measures download throughput for one parallel-connection setting by streaming a URL through a
 * ParallelRangeDataSource. A byte-counting transfer listener feeds one AtomicLong, which the
 * warm-up loop, the measurement loop and a launched sampler coroutine all read. The pass is
 * measured from the count left after warm-up. Any failure other than cancellation yields a
 * zero-Mbps result that carries an error description.
 */
package com.sysalin.tv.core.network

import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.sysalin.tv.ui.screens.player.ParallelRangeDataSource
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throughput measurement over a real [ParallelRangeDataSource] session: warm
 * the session up, then read until both a byte budget and a minimum wall time
 * are reached (capped by a maximum wall time) while a parallel sampler records
 * throughput samples.
 */
internal suspend fun CoroutineScope.runParallelChunkTest(
    parallelConnections: Int,
    chunkSizeBytes: Long,
    prefetchDepthChunks: Int,
    url: String,
    headers: Map<String, String>,
): StreamSpeedTester.ParallelPassResult {
    // Declared outside the try so the finally block can cancel the sampler and close the source on
    // every exit path.
    var source: ParallelRangeDataSource? = null
    var sampler: Job? = null
    return try {
        val totalBytes = AtomicLong(0L)
        val listener = ByteCounterListener(totalBytes)
        // Release any session retained from a previous cell before opening a new one.
        ParallelRangeDataSource.releaseRetainedSession()
        // Data sources built by this factory send the caller's headers as default request
        // properties.
        val factory = OkHttpDataSource.Factory(PlayerPlaybackNetworking.playbackHttpClient)
            .setDefaultRequestProperties(headers)
        val dataSource = ParallelRangeDataSource(
            upstreamFactory = factory,
            parallelConnections = parallelConnections,
            chunkSizeBytes = chunkSizeBytes,
            prefetchAhead = true,
            prefetchMaxDepthChunks = prefetchDepthChunks
        )
        dataSource.addTransferListener(listener)
        source = dataSource
        dataSource.open(DataSpec(Uri.parse(url)))
        val buffer = ByteArray(64 * 1024)
        val tSetup = System.currentTimeMillis()
        var setupEnded = false
        // Warm-up stops at end of input, 8 MB or 750 ms, whichever comes first; if the stream ends
        // here, the measurement loop is skipped and the result is 0 Mbps.
        while (
            !setupEnded &&
            totalBytes.get() < SETUP_MAX_BYTES &&
            System.currentTimeMillis() - tSetup < SETUP_MAX_MS
        ) {
            if (dataSource.read(buffer, 0, buffer.size) == C.RESULT_END_OF_INPUT) {
                setupEnded = true
            }
        }
        // Baseline for the pass, so warm-up bytes do not count toward the result.
        val bytesAtPass = totalBytes.get()
        val passStart = System.currentTimeMillis()
        val samples = mutableListOf<StreamSweepEngine.TpsPoint>()
        val deadline = passStart + PASS_MAX_WALL_MS
        sampler = launch { sampleThroughput(totalBytes, samples) }
        var ended = setupEnded
        // Reads on while either the byte budget or the minimum time is unmet, so a fast link still
        // reads 2.5 s and a slow one aims for 64 MB, but the 8 s deadline ends both.
        while (
            !ended &&
            (totalBytes.get() - bytesAtPass < PASS_BYTE_BUDGET || System.currentTimeMillis() - passStart < PASS_MIN_WALL_MS) &&
            System.currentTimeMillis() < deadline
        ) {
            if (dataSource.read(buffer, 0, buffer.size) == C.RESULT_END_OF_INPUT) {
                ended = true
            }
        }
        val passEnd = System.currentTimeMillis()
        // Joining after the cancel ensures the sampler has stopped appending before samples is
        // copied into the result.
        sampler.cancel()
        sampler.join()
        val passElapsedMs = (passEnd - passStart).coerceAtLeast(1L)
        val passBytes = totalBytes.get() - bytesAtPass
        // Bits per millisecond divided by 1000 give megabits per second; 67,108,864 bytes in 4,000
        // ms is 536,870,912 / 4,000,000 ≈ 134.2 Mbps.
        val mbps = (passBytes * 8.0) / (passElapsedMs * 1000.0)
        // Read from the shared ParallelRangeDataSource counter before the source is closed.
        val hudClampTrips = ParallelRangeDataSource.hudClampTrips
        dataSource.close()
        StreamSpeedTester.ParallelPassResult(
            mbps = mbps,
            samples = samples.toList(),
            hudClampTrips = hudClampTrips
        )
    } catch (cancel: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being reported as a failed
        // cell.
        throw cancel
    } catch (err: Throwable) {
        Log.e(
            TAG,
            "Sweep cell failed (${parallelConnections}c/${chunkSizeBytes / 1_048_576}MB)",
            err
        )
        // Releases the retained session and drains idle buffers, passing this cell's chunk size,
        // before the failure is reported.
        ParallelRangeDataSource.releaseRetainedSession()
        ParallelRangeDataSource.drainIdleBuffers(chunkSizeBytes)
        // errorKind is the exception's simple class name, followed by ": " and the message when
        // the message is not blank.
        StreamSpeedTester.ParallelPassResult(
            mbps = 0.0,
            samples = emptyList(),
            errorKind = "${err::class.java.simpleName}${err.message?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: ""}"
        )
    } finally {
        // Runs on success, failure and cancellation; close errors are swallowed so they cannot
        // replace the returned result or the rethrown cancellation.
        sampler?.cancel()
        try {
            source?.close()
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Adds each transferred byte count to the shared counter; the other callbacks do nothing.
 */
private class ByteCounterListener(
    private val totalBytes: AtomicLong
) : TransferListener {
    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        totalBytes.addAndGet(bytesTransferred.toLong())
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit
}

/** Every [SAMPLE_INTERVAL_MS] until cancelled, the throughput since the sample before, in Mbps. */
private suspend fun sampleThroughput(totalBytes: AtomicLong, samples: MutableList<StreamSweepEngine.TpsPoint>) {
    val start = System.currentTimeMillis()
    var lastMs = start
    var lastBytes = totalBytes.get()
    while (true) {
        delay(SAMPLE_INTERVAL_MS)
        val now = System.currentTimeMillis()
        val bytes = totalBytes.get()
        // Each point holds the ms since the sampler started and the Mbps over the last interval;
        // 2,097,152 bytes in 250 ms gives 16,777,216 / 250,000 ≈ 67.1 Mbps.
        samples += StreamSweepEngine.TpsPoint(now - start, (bytes - lastBytes) * 8.0 / ((now - lastMs).coerceAtLeast(1L) * 1000.0))
        lastMs = now
        lastBytes = bytes
    }
}

private const val TAG = "StreamSpeedTester"
private const val SAMPLE_INTERVAL_MS = 250L
// Warm-up: read until 8 MB or 750 ms, whichever comes first.
private const val SETUP_MAX_BYTES = 8L * 1024 * 1024
private const val SETUP_MAX_MS = 750L
// Measurement pass: read until both the byte budget and the minimum wall time
// are reached, but never past the maximum wall time.
private const val PASS_BYTE_BUDGET = 64L * 1024 * 1024
private const val PASS_MIN_WALL_MS = 2_500L
private const val PASS_MAX_WALL_MS = 8_000L
