package com.sysalin.tv.domain.model

/**
 * The aspect a card shows its poster in.
 */
enum class PosterShape {
    POSTER,
    LANDSCAPE,
    SQUARE;

    companion object {
        /** Maps the add-on protocol's posterShape ("poster", "landscape", "square"); anything else is [POSTER]. */
        fun fromApiValue(value: String?): PosterShape = when (value?.trim()?.lowercase()) {
            "landscape" -> LANDSCAPE
            "square" -> SQUARE
            else -> POSTER
        }
    }
}
