package com.sysalin.tv.core.assessment

import android.app.ActivityManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.sysalin.tv.data.local.PlayerSettingsDataStore

/**
 * What the device assessment measured: memory, the display's modes (largest first) and refresh
 * rates, and from the network the download speed and the last stream's bitrate when known.
 */
internal data class DeviceMeasurements(
    val memoryMb: Long,
    val displayModes: List<Pair<Int, Int>>,
    val refreshRateCount: Int,
    val downloadMbps: Double?,
    val streamBitrateBps: Long?,
)

/** The buffer settings the assessment recommends; a null [parallelNetworkEnabled] leaves that setting as it is. */
internal data class BufferRecommendation(
    val allowLargeTargetBuffer: Boolean,
    val bufferBudgetManaged: Boolean,
    val targetBufferSizeMb: Int,
    val maxBufferMs: Int,
    val parallelNetworkEnabled: Boolean?,
)

/** The buffer profiles offered for what matters most: a quick start, or smooth playback. */
internal val QuickStartProfile = IntentProfileOption(initialBufferMs = 1_000, minBufferMs = 15_000, rebufferMs = 2_000)
internal val SmoothPlaybackProfile = IntentProfileOption(initialBufferMs = 2_500, minBufferMs = 30_000, rebufferMs = 5_000)

/** Memory at and above which a large target buffer is allowed. */
internal const val LARGE_BUFFER_MEMORY_MB = 3_000L

/** A download speed below which parallel connections are recommended. */
private const val PARALLEL_BELOW_MBPS = 50.0

internal fun measureDevice(context: Context, downloadMbps: Double?, streamBitrateBps: Long?): DeviceMeasurements {
    val memory = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
    val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
    val modes = display?.supportedModes.orEmpty()
    return DeviceMeasurements(
        memoryMb = memory.totalMem / (1024 * 1024),
        displayModes = modes.map { it.physicalWidth to it.physicalHeight }.distinct()
            .sortedWith(ResolutionAreaDescendingComparator<Unit>()),
        refreshRateCount = modes.map { it.refreshRate }.distinct().size,
        downloadMbps = downloadMbps,
        streamBitrateBps = streamBitrateBps?.takeIf { it > 0 },
    )
}

/**
 * The buffer that fits the device: a large target buffer with enough memory (else a size the app
 * manages), sized from the memory; the longest buffer the target size holds at the last stream's
 * bitrate (50 s without one); parallel connections on a slow measured network.
 */
internal fun recommendBuffers(measured: DeviceMeasurements): BufferRecommendation {
    val large = measured.memoryMb >= LARGE_BUFFER_MEMORY_MB
    val targetMb = if (large) (measured.memoryMb / 16).toInt().coerceIn(128, 512) else (measured.memoryMb / 32).toInt().coerceIn(32, 128)
    val maxBufferMs = measured.streamBitrateBps
        ?.let { bps -> (targetMb * 8_000_000L * 1000 / bps).toInt().coerceIn(15_000, 600_000) }
        ?: 50_000
    return BufferRecommendation(
        allowLargeTargetBuffer = large,
        bufferBudgetManaged = !large,
        targetBufferSizeMb = targetMb,
        maxBufferMs = maxBufferMs,
        parallelNetworkEnabled = measured.downloadMbps?.let { it < PARALLEL_BELOW_MBPS },
    )
}

/** Writes [recommendation] and the thresholds of [profile]; the minimum buffer never exceeds the new maximum. */
internal suspend fun applyAssessment(store: PlayerSettingsDataStore, recommendation: BufferRecommendation, profile: IntentProfileOption) {
    applyAllowLargeTargetBuffer(store, recommendation.allowLargeTargetBuffer)
    applyBufferBudgetManaged(store, recommendation.bufferBudgetManaged)
    applyBufferTargetSizeMb(store, recommendation.targetBufferSizeMb)
    applyNewMaxBufferMs(store, recommendation.maxBufferMs)
    applyProfileInitialBufferMs(store, profile)
    applyProfileRebufferMs(store, profile)
    applyProfileMinBufferMs(store, profile)
    if (profile.minBufferMs > recommendation.maxBufferMs) applyNewMinBufferMs(store, recommendation.maxBufferMs)
    recommendation.parallelNetworkEnabled?.let { applyParallelNetworkEnabled(store, it) }
}
