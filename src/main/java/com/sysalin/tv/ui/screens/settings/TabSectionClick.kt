/*
 * Binds a tab's section to the click callback as a no-argument action.
 */
package com.sysalin.tv.ui.screens.settings

internal fun tabSectionClick(
    section: SettingsSectionSpec,
    onSectionClick: (SettingsSectionSpec) -> Unit,
): () -> Unit {
    return { onSectionClick(section) }
}
