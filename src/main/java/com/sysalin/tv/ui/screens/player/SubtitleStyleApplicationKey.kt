/*
 * Equality covers the style and both flags, so a change to any field gives an unequal key.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.data.local.SubtitleStyleSettings

internal data class SubtitleStyleApplicationKey(
    val style: SubtitleStyleSettings,
    val useLibass: Boolean,
    val selectedAss: Boolean
)
