package com.sysalin.tv.domain.model

/**
 * Essential hides the advanced settings; Advanced shows them all.
 */
enum class ExperienceMode {
    ESSENTIAL,
    ADVANCED
}
