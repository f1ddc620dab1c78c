package tv.obrelio.previews.core.internal

import tv.obrelio.previews.core.ObrelioTile

/** One cue of a thumbnail VTT track: from [startMs] until [endMs] the preview is [tile]. */
internal data class VttCue(
    val startMs: Long,
    val endMs: Long,
    val tile: ObrelioTile,
)
