/*
 * Keeps the selected people tab valid: whenever the visible tab list changes, a selection that is
 * no longer visible falls back to the first visible tab, and an empty list leaves it unchanged.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun activePeopleTabEffect(
    visiblePeopleTabsList: List<PeopleSectionTab>,
    activePeopleTab: MutableState<PeopleSectionTab>,
) {
    LaunchedEffect(visiblePeopleTabsList) {
        if (
            visiblePeopleTabsList.isNotEmpty() &&
            activePeopleTab.value !in visiblePeopleTabsList
        ) {
            activePeopleTab.value = visiblePeopleTabsList.first()
        }
    }
}
