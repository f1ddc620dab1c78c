package com.sysalin.tv.ui.screens.player

/**
 * Private to this file, so only code in this file can refer to these stages.
 */
private enum class SyncStage {
    WAIT_FOR_SYNC,
    PICK_LINE
}
