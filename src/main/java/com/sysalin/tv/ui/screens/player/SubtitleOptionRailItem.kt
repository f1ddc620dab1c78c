package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Subtitle

/** Where a subtitle choice comes from: the stream's own track, or an add-on's file. */
internal enum class SubtitleOptionKind {
    INTERNAL,
    ADDON
}

/**
 * One row of the subtitle list: an internal track (by [internalTrackIndex]) or an add-on subtitle
 * ([addonSubtitle]); [meta] is an optional second line.
 */
internal data class SubtitleOptionRailItem(
    val id: String,
    val title: String,
    val sourceLabel: String,
    val meta: String?,
    val kind: SubtitleOptionKind,
    val internalTrackIndex: Int?,
    val addonSubtitle: Subtitle?
)
