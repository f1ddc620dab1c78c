/*
 * Renders the leading cast member at a given index in a lazy row. It picks the trailing gap,
 * decides whether the member is the focus-restore target, chooses a FocusRequester, and wraps a
 * CastMemberItem whose click and focus handlers are remembered action objects. The
 * itemFocusRequesters map and the restorePending state come from the caller and are changed here.
 * The restoreFocusToken and onRestoreFocusHandled values carry focus events back to the caller's
 * restore logic.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.ui.theme.SysalinTheme

class IndexedItemContent(
    private val items: List<MetaCastMember>,
    private val leadingCast: List<MetaCastMember>,
    private val cast: List<MetaCastMember>,
    private val standardGap: Dp,
    private val restorePersonId: Int?,
    private val restoreFocusRequester: FocusRequester,
    private val firstItemFocusRequester: FocusRequester,
    private val itemFocusRequesters: MutableMap<String, FocusRequester>,
    private val itemFocusPropertiesModifier: Modifier,
    private val itemWidth: Dp,
    private val cardSize: Dp,
    private val onCastMemberFocused: (MetaCastMember) -> Unit,
    private val restoreFocusToken: Int,
    private val onRestoreFocusHandled: () -> Unit,
    private val onCastMemberClick: (MetaCastMember) -> Unit,
    private val restorePending: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, and leadingCast must be non-empty, since last() throws
        // on an empty list.
        val member = items[index]
        // The last leading member drops its gap when the regular cast follows it.
        val gap =
            if (member == leadingCast.last() && cast.isNotEmpty()) {
                SysalinTheme.spacing.none
            } else {
                standardGap
            }
        // Only a member whose tmdbId equals a non-null restorePersonId counts as the
        // target.
        val isRestoreTarget = restorePersonId != null && member.tmdbId == restorePersonId
        // The key falls back to the name when tmdbId is null and uses empty text for a missing
        // character. For example, tmdbId 42 with no character gives "leading:42:". Members with
        // equal keys share one requester.
        val memberKey = "leading:${member.tmdbId ?: member.name}:${member.character.orEmpty()}"
        // The restore target takes precedence, so a target at index 0 gets restoreFocusRequester
        // rather than firstItemFocusRequester.
        val itemFocusRequester =
            when {
                isRestoreTarget -> restoreFocusRequester
                index == 0 -> firstItemFocusRequester
                else -> remember(memberKey) { itemFocusRequesters.getOrPut(memberKey) { FocusRequester() } }
            }
        Box(
            modifier = Modifier.padding(end = gap),
        ) {
            CastMemberItem(
                member = member,
                modifier = Modifier
                    .focusRequester(itemFocusRequester)
                    .then(itemFocusPropertiesModifier),
                cardWidth = itemWidth,
                cardHeight = cardSize,
                onClick = remember(member, onCastMemberClick) {
                    CastMemberClickAction(onCastMemberClick, member)
                },
                onFocused = remember(member, isRestoreTarget, restoreFocusToken, onCastMemberFocused, onRestoreFocusHandled) {
                    CastMemberFocusAction(
                        onCastMemberFocused,
                        member,
                        isRestoreTarget,
                        restoreFocusToken,
                        onRestoreFocusHandled,
                        restorePending,
                    )
                },
            )
        }
    }
}
