/*
 * Binds a section to the click callback as a no-argument action.
 */
package com.sysalin.tv.ui.screens.settings

internal fun railSectionClick(
    section: SettingsSectionSpec,
    onSectionClick: (SettingsSectionSpec) -> Unit,
): () -> Unit {
    return { onSectionClick(section) }
}
