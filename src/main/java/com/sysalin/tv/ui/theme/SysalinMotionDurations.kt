package com.sysalin.tv.ui.theme

/** Animation durations in milliseconds, as tween's durationMillis takes them. */
data class SysalinMotionDurations(
    val overlay: Int,
)
