package com.sysalin.tv.core.assessment

/** A buffer profile the assessment offers for an intent: the three thresholds it writes. */
internal data class IntentProfileOption(
    val initialBufferMs: Int,
    val minBufferMs: Int,
    val rebufferMs: Int
)
