/*
 * The two views the library screen switches between, Saved and Cloud.
 */
package com.sysalin.tv.ui.screens.library

enum class LibraryViewMode {
    Saved,
    Cloud
}
