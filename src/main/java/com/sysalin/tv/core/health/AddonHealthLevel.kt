package com.sysalin.tv.core.health

/**
 * Coarse health level of an addon.
 */
enum class AddonHealthLevel { HEALTHY, DEGRADED, DOWN, UNKNOWN }
