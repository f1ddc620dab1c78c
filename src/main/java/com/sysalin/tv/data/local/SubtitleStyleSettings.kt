package com.sysalin.tv.data.local

/**
 * Subtitle choice and look: the preferred language ("none" for no subtitles), forced tracks, and
 * size (percent), offset, weight and colours (packed ARGB) of the text.
 */
data class SubtitleStyleSettings(
    val preferredLanguage: String = "en",
    val useForcedSubtitles: Boolean = true,
    val showOnlyPreferredLanguages: Boolean = false,
    val stripSdh: Boolean = false,
    val size: Int = 100,
    val verticalOffset: Int = 0,
    val bold: Boolean = false,
    val backgroundColor: Int = 0x00000000,
    val outlineEnabled: Boolean = true,
    val outlineColor: Int = -16777216,
)
