package com.sysalin.tv.core.network

/**
 * The device assessment's sweep over parallel-connection and chunk-size cells: the measured pass
 * of each cell, its throughput samples, and the memory a cell would hold in flight.
 */
object StreamSweepEngine {
    /** A throughput sample taken during a pass: time since the pass started and Mbps at that time. */
    data class TpsPoint(val elapsedMs: Long, val mbps: Double)

    /** The measured throughput of one cell (parallel connections × chunk size in MB). */
    data class MeasuredPass(val parallelConnections: Int, val chunkSizeMb: Int, val mbps: Double)

    /** Projected memory overhead of a cell in MB: one chunk in flight per parallel connection. */
    fun overheadMb(parallelConnections: Int, chunkSizeMb: Int): Int = parallelConnections * chunkSizeMb
}
