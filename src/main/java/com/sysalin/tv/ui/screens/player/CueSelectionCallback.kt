/*
 * Wraps one subtitle cue and its selection handler as a no-argument callback that hands over that
 * cue when invoked.
 */
package com.sysalin.tv.ui.screens.player

internal class CueSelectionCallback(
    private val onCueSelected: (SubtitleSyncCue) -> Unit,
    private val cue: SubtitleSyncCue
) : () -> Unit {
    override fun invoke() {
        onCueSelected(cue)
    }
}
