package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.StreamDebridCacheState

/** Timeout for individual addon fetches. */
private const val ADDON_STREAM_FETCH_TIMEOUT_MS = 90_000L

/**
 * Progressive mode allows twice the default 90 second limit.
 */
private const val PROGRESSIVE_ADDON_STREAM_FETCH_TIMEOUT_MS = 180_000L

private val FINAL_DEBRID_STATES = setOf(
    StreamDebridCacheState.CACHED,
    StreamDebridCacheState.NOT_CACHED
)

private const val TAG = "StreamRepositoryImpl"
