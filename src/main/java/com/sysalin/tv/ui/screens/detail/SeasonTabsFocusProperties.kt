/*
 * Builds the focus rules for a season tab. The tab can take focus only when it is enabled. Moving
 * down goes to the given requester only from the selected tab, while moving up goes to its
 * requester from any tab. A null requester leaves that direction at its default.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class SeasonTabsFocusProperties(
    private val isFocusEnabled: Boolean,
    private val isSelected: Boolean,
    private val downFocusRequester: FocusRequester?,
    private val upFocusRequester: FocusRequester?
) : (FocusProperties) -> Unit {
    override operator fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = isFocusEnabled
        if (isSelected && downFocusRequester != null) {
            focusProperties.down = downFocusRequester
        }
        if (upFocusRequester != null) {
            focusProperties.up = upFocusRequester
        }
    }
}
