/*
 * One row of the catalog order list: its keys, labels, disabled flag and whether it can move up or
 * down.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable

@Immutable
data class CatalogOrderItem(
    val key: String,
    val disableKey: String,
    val catalogName: String,
    val addonName: String,
    val typeLabel: String,
    val isDisabled: Boolean,
    val canMoveUp: Boolean,
    val canMoveDown: Boolean
)
