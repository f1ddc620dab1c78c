/*
 * Renders one cast card inside a lazy row and decides which focus requester it carries, so that a
 * pending focus restore or the row's initial focus lands on the right card. invoke runs once per
 * index. It reads items[index] and picks one of three requesters: the restore requester, the
 * first-item requester, or a per-key requester cached in the shared itemFocusRequesters map. When
 * the restore target gains focus, it clears the shared pending flag in restorePendingDelegate and
 * calls onRestoreFocusHandled.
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

class CastSectionItemContent(
    private val items: List<MetaCastMember>,
    private val restorePersonId: Int?,
    private val leadingCast: List<MetaCastMember>,
    private val restoreFocusRequester: FocusRequester,
    private val firstItemFocusRequester: FocusRequester,
    private val standardGap: Dp,
    private val itemFocusRequesters: MutableMap<String, FocusRequester>,
    private val itemFocusPropertiesModifier: Modifier,
    private val itemWidth: Dp,
    private val cardSize: Dp,
    private val onCastMemberFocused: (MetaCastMember) -> Unit,
    private val restoreFocusToken: Int,
    private val onRestoreFocusHandled: () -> Unit,
    private val onCastMemberClick: ((MetaCastMember) -> Unit)?,
    private val restorePendingDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val member = items[index]
        // A member with a null tmdbId never matches, because the comparison is always false when
        // restorePersonId is non-null.
        val shouldRestoreFocus = restorePersonId != null && member.tmdbId == restorePersonId
        val useLeadingInitialFocus = index == 0 && leadingCast.isEmpty()
        // The key falls back to the name when tmdbId is null. Adding the character keeps two roles
        // of the same person apart, for example "cast:42:Bob" and "cast:42:".
        val memberKey = member.tmdbId ?: member.name
        val itemFocusKey = "cast:${memberKey}:${member.character.orEmpty()}"
        // The restore target wins over initial focus, so if index 0 is also the restore target it
        // gets restoreFocusRequester.
        val itemFocusRequester = when {
            shouldRestoreFocus -> restoreFocusRequester
            useLeadingInitialFocus -> firstItemFocusRequester
            else -> remember(itemFocusKey) {
                // getOrPut reuses a requester that is already in the shared map, so the same key
                // keeps the same requester even after the item leaves composition and comes back.
                itemFocusRequesters.getOrPut(itemFocusKey) { FocusRequester() }
            }
        }
        Box(
            modifier = Modifier.padding(end = standardGap)
        ) {
            CastMemberItem(
                member = member,
                modifier = Modifier
                    .focusRequester(itemFocusRequester)
                    .then(itemFocusPropertiesModifier),
                cardWidth = itemWidth,
                cardHeight = cardSize,
                onFocused = remember(
                    onCastMemberFocused,
                    member,
                    shouldRestoreFocus,
                    restoreFocusToken,
                    onRestoreFocusHandled
                ) {
                    {
                        onCastMemberFocused(member)
                        // Consume a pending focus restore once the target member gains focus
                        if (shouldRestoreFocus && restoreFocusToken > 0 && restorePendingDelegate.value) {
                            // The flag is cleared before the callback runs, so a later focus on
                            // this card does not handle the restore a second time.
                            restorePendingDelegate.value = false
                            onRestoreFocusHandled()
                        }
                    }
                },
                onClick = remember(onCastMemberClick, member) {
                    { onCastMemberClick?.invoke(member) }
                }
            )
        }
    }
}
