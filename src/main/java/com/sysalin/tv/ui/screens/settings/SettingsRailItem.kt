/*
 * Renders one settings rail button for a lazy list index, taking the section from the fixed items
 * list. The button is marked selected when the shared selectedCategory state matches the section's
 * category, and reading that state during composition makes every visible rail button recompose
 * when it changes. Focus requesters are looked up by category, so a category missing from the map
 * yields null.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

internal class SettingsRailItem(
    private val items: List<SettingsSectionSpec>,
    private val railFocusRequesters: Map<SettingsCategory, FocusRequester>,
    private val isZenRailGlide: Boolean,
    private val onSectionClick: (SettingsSectionSpec) -> Unit,
    private val selectedCategory: MutableState<SettingsCategory>,
    private val railCoordinates: MutableState<LayoutCoordinates?>,
    private val focusedRailBounds: MutableState<Rect?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val section = items[index]
        // Bounds are only tracked when the rail glide indicator is active
        val onGloballyPositioned = if (isZenRailGlide) remember { SettingsRailBounds(railCoordinates, focusedRailBounds) } else null
        // Keyed on the callback and the section, so the handler is rebuilt when either changes and
        // a reused slot never keeps a handler for an earlier section.
        val onClick = remember(onSectionClick, section) { SettingsRailClick(onSectionClick, section) }
        SettingsRailButton(label = section.title, selected = selectedCategory.value == section.category, focusRequester = railFocusRequesters[section.category], icon = section.icon, iconRes = section.rawIconRes, onGloballyPositioned = onGloballyPositioned, onClick = onClick)
    }
}
