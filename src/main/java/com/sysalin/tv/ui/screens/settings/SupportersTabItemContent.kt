/*
 * Renders one supporter of a lazy list by index, handing SupporterCard a focus requester cached
 * per key in a caller-owned map, plus the shared left and up focus targets.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.repository.SupporterMember

class SupportersTabItemContent(
    private val items: List<SupporterMember>,
    private val uiState: SupportersContributorsUiState,
    private val leftFocusRequester: FocusRequester,
    private val upFocusRequester: FocusRequester,
    private val onSupporterClick: (SupporterMember) -> Unit,
    private val supporterFocusRequesters: MutableMap<String, FocusRequester>
) {

    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // An index outside the bounds of items throws.
        val member = items[index]
        // Keyed by member key, so recomposition and the shared map both keep one requester per
        // supporter; duplicate keys share one requester.
        val requester = remember(member.key) {
            supporterFocusRequesters.getOrPut(member.key) { FocusRequester() }
        }
        // The up target is matched against the first of uiState.supporters rather than items, and
        // is null for every other card; the click lambda is remembered per callback and member.
        SupporterCard(
            member = member,
            focusRequester = requester,
            leftFocusRequester = leftFocusRequester,
            // Only the first supporter links focus upward.
            upFocusRequester = upFocusRequester.takeIf { member.key == uiState.supporters.firstOrNull()?.key },
            onClick = remember(onSupporterClick, member) { { onSupporterClick(member) } }
        )
    }
}
