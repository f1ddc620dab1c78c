package com.sysalin.tv.ui.util

import androidx.compose.runtime.Immutable

/**
 * Lightweight read-only wrapper around Map, marked immutable so that
 * Compose treats it as stable.
 */
@Immutable
data class StableMap<K, V>(val map: Map<K, V> = emptyMap()) : Map<K, V> by map
