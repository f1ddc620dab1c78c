/*
 * Renders one top-bar tab for a lazy list index and wires its click, focus and layout callbacks to
 * state holders shared by every tab. The tab is marked selected when selectedCategory matches the
 * section's category, so a change to that state recomposes the tabs.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

internal class SettingsTopBarTabItem(
    private val items: List<SettingsSectionSpec>,
    private val railFocusRequesters: Map<SettingsCategory, FocusRequester>,
    private val onSectionClick: (SettingsSectionSpec) -> Unit,
    private val selectedCategory: MutableState<SettingsCategory>,
    private val focusedTabCategory: MutableState<SettingsCategory?>,
    private val topBarCoordinates: MutableState<LayoutCoordinates?>,
    private val focusedTabBounds: MutableState<Rect?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val section = items[index]
        // Rebuilt only when the callback or the section changes, so the handler object stays the
        // same across ordinary recompositions.
        val onClick = remember(onSectionClick, section) { SettingsTopBarTabClick(onSectionClick, section) }
        // Keyed on section only, so the focus handler is rebuilt when this index maps to a
        // different section.
        val onFocused = remember(section) { SettingsTopBarTabFocus(section, focusedTabCategory) }
        // Not keyed: the bounds tracker only depends on the shared state holders
        val onGloballyPositioned = remember { SettingsTopBarTabBounds(topBarCoordinates, focusedTabBounds) }
        // The requester comes from the map named for the rail, looked up by category; a category
        // missing from the map yields null.
        SettingsTopBarTab(label = section.title, selected = selectedCategory.value == section.category, focusRequester = railFocusRequesters[section.category], icon = section.icon, iconRes = section.rawIconRes, onFocused = onFocused, onGloballyPositioned = onGloballyPositioned, onClick = onClick)
    }
}
