package com.sysalin.tv.ui.theme

/**
 * Motion tokens, built once on first access and shared by every caller.
 */
object SysalinMotion {
    val tokens = SysalinMotionTokens(
        durations = SysalinMotionDurations(
            overlay = 300
        )
    )
}
