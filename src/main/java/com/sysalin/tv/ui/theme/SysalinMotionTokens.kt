package com.sysalin.tv.ui.theme

/** Motion tokens: the animation durations. */
data class SysalinMotionTokens(
    val durations: SysalinMotionDurations,
)
