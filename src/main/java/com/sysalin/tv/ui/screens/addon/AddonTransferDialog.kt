package com.sysalin.tv.ui.screens.addon

/**
 * The add-on list transfer in progress, shown as a dialog until the file is written or read.
 */
enum class AddonTransferDialog {
    IMPORT,
    EXPORT
}
