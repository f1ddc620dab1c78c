package com.sysalin.tv.ui.screens.player

/** The steps of the subtitle timing dialog's sync: mark the moment a line is heard, then pick that line. */
internal enum class SyncStage {
    WAIT_FOR_SYNC,
    PICK_LINE
}
