package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState

/**
 * Only a positive token with a pending target can switch tabs.
 */
internal fun syncPeopleTabToRestoreTarget(
    restoreFocusToken: Int,
    pendingRestoreType: RestoreTarget?,
    activePeopleTab: MutableState<PeopleSectionTab>,
    visiblePeopleTabs: List<PeopleSectionTab>
) {
    // Switch to the people tab that holds the pending restore target, if that tab is visible.
    if (restoreFocusToken <= 0 || pendingRestoreType == null) return
    // Only these two targets map to people tabs; any other target leaves the active tab unchanged.
    val targetTab = when (pendingRestoreType) {
        RestoreTarget.MORE_LIKE_THIS -> PeopleSectionTab.MORE_LIKE_THIS
        RestoreTarget.CAST_MEMBER -> PeopleSectionTab.CAST
        else -> null
    } ?: return
    // A hidden tab is never selected.
    if (targetTab in visiblePeopleTabs && activePeopleTab.value != targetTab) {
        activePeopleTab.value = targetTab
    }
}
