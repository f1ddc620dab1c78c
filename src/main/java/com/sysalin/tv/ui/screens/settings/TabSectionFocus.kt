/*
 * Builds a focus action that records a tab's category as focused, but only for inline sections;
 * other sections leave the value unchanged.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState

internal fun tabSectionFocus(
    section: SettingsSectionSpec,
    focusedTabCategory: MutableState<SettingsCategory?>,
): () -> Unit {
    return {
        if (section.destination == SettingsSectionDestination.Inline) {
            focusedTabCategory.value = section.category
        }
    }
}
