package com.sysalin.tv.domain.model

/**
 * How strongly cards that have depth effects switched on are lifted when focused.
 */
enum class CardDepthStyle {
    SUBTLE,
    STANDARD,
    PRONOUNCED
}
