package com.sysalin.tv.domain.model

/**
 * Keeps the original order and returns an empty list when none are enabled.
 */
fun List<Addon>.enabledAddons(): List<Addon> = filter { it.enabled }
