/*
 * Describes one filter choice: its key, display label and item count.
 */
package com.sysalin.tv.ui.screens.library

data class FilterOption(
    val key: String,
    val label: String,
    val count: Int
)
