/*
 * Renders one contributor of a lazy list by index, handing ContributorCard a focus requester
 * cached per id in a caller-owned map, plus the shared left and up focus targets.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.repository.GitHubContributor

class ContributorsTabItemContent(
    private val items: List<GitHubContributor>,
    private val uiState: SupportersContributorsUiState,
    private val leftFocusRequester: FocusRequester,
    private val upFocusRequester: FocusRequester,
    private val onContributorClick: (GitHubContributor) -> Unit,
    private val contributorFocusRequesters: MutableMap<String, FocusRequester>
) {

    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // An index outside the bounds of items throws.
        val contributor = items[index]
        // Keyed by id, so recomposition and the shared map both keep one requester per
        // contributor; duplicate ids share one requester.
        val requester = remember(contributor.id) {
            contributorFocusRequesters.getOrPut(contributor.id) { FocusRequester() }
        }
        // The up target is matched against the first of uiState.contributors rather than items,
        // and is null for every other card; the click lambda is remembered per callback and
        // contributor.
        ContributorCard(
            contributor = contributor,
            focusRequester = requester,
            leftFocusRequester = leftFocusRequester,
            // Only the first contributor links focus upward.
            upFocusRequester = upFocusRequester.takeIf { contributor.id == uiState.contributors.firstOrNull()?.id },
            onClick = remember(onContributorClick, contributor) { { onContributorClick(contributor) } }
        )
    }
}
