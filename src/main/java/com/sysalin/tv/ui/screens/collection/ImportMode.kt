/*
 * Enumerates three import modes, PASTE, FILE and URL, without any behaviour.
 */
package com.sysalin.tv.ui.screens.collection

enum class ImportMode {
    PASTE, FILE, URL
}
