package com.sysalin.tv.ui.screens.detail

/**
 * Episode focus waits 600 ms, twice the 300 ms stream prefetch debounce.
 */
private const val EPISODE_FOCUS_PREFETCH_DEBOUNCE_MS = 600L
private const val STREAM_PREFETCH_DEBOUNCE_MS = 300L
private const val TAG = "MetaDetailsViewModel"
