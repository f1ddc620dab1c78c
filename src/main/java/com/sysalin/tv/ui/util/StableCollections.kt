package com.sysalin.tv.ui.util

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Read-only list wrapper marked immutable, so Compose can skip composables that take it when the
 * wrapped list is equal.
 */
@Immutable
data class StableList<T>(val list: List<T> = emptyList()) : List<T> by list

/** Wraps this list for Compose stability. */
fun <T> List<T>.asStable(): StableList<T> = this as? StableList<T> ?: StableList(this)

/**
 * Holds one instance (often a mutable map shared across compositions) behind a reference Compose
 * treats as stable; equality is by identity of the holder.
 */
@Stable
class StableRef<T>(val value: T)
