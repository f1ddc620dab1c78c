package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable

/**
 * The add-on control that held focus last, and the row it was in, so focus can be put back on the
 * same add-on (or, once it is removed, on the row that took its place) when the list changes.
 */
@Immutable
data class AddonsFocusState(
    val focusedAddonId: String? = null,
    val focusedIndex: Int = 0,
    val focusedAction: AddonItemAction = AddonItemAction.TOGGLE
)

/** The controls of an add-on row. */
enum class AddonItemAction {
    TOGGLE,
    MOVE_UP,
    MOVE_DOWN,
    REMOVE
}
