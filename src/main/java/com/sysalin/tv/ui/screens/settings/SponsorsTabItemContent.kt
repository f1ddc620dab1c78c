/*
 * Renders one sponsor of a lazy list by index, handing SponsorCard a focus requester cached per id
 * in a caller-owned map, plus the shared left and up focus targets.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.repository.DevelopmentSponsor

class SponsorsTabItemContent(
    private val items: List<DevelopmentSponsor>,
    private val uiState: SupportersContributorsUiState,
    private val leftFocusRequester: FocusRequester,
    private val upFocusRequester: FocusRequester,
    private val onSponsorClick: (DevelopmentSponsor) -> Unit,
    private val sponsorFocusRequesters: MutableMap<String, FocusRequester>
) {

    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // An index outside the bounds of items throws.
        val sponsor = items[index]
        // Keyed by id, so recomposition and the shared map both keep one requester per sponsor;
        // duplicate ids share one requester.
        val requester = remember(sponsor.id) {
            sponsorFocusRequesters.getOrPut(sponsor.id) { FocusRequester() }
        }
        // The up target is matched against the first of uiState.sponsors rather than items, and is
        // null for every other card; the click lambda is remembered per callback and sponsor.
        SponsorCard(
            sponsor = sponsor,
            focusRequester = requester,
            leftFocusRequester = leftFocusRequester,
            // Only the first sponsor links focus upward.
            upFocusRequester = upFocusRequester.takeIf { sponsor.id == uiState.sponsors.firstOrNull()?.id },
            onClick = remember(onSponsorClick, sponsor) { { onSponsorClick(sponsor) } }
        )
    }
}
