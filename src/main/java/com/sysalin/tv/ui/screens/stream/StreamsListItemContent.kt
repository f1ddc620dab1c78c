/*
 * Renders one row of the streams list as a StreamCard inside a vertically padded Box. `invoke`
 * looks up the stream at the given index and picks that card's focus requester. It wraps the
 * selection, focus and focus-state callbacks in `remember` blocks keyed on their inputs, so they
 * stay the same objects across recompositions until those inputs change. Only the first row gets a
 * D-pad-up handler.
 */
package com.sysalin.tv.ui.screens.stream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.core.streams.StreamBadgePlacement
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Item content of the streams list: renders a [StreamCard] for the stream at
 * the given index, wiring selection, focus tracking and focus restoration.
 */
class StreamsListItemContent(
    private val items: List<Stream>,
    private val showFileSizeBadges: Boolean,
    private val showAddonLogo: Boolean,
    private val badgePlacement: StreamBadgePlacement,
    private val hasBadgeRules: Boolean,
    private val onStreamSelected: (Stream) -> Unit,
    private val onStreamFocused: (Stream) -> Unit,
    private val shouldRestoreFocusedStream: Boolean,
    private val focusedStreamIndex: Int,
    private val streams: List<Stream>,
    private val restoreFocusRequester: FocusRequester,
    private val streamFocusRequesters: Map<String, FocusRequester>,
    private val streamKeys: List<String>,
    private val firstCardHasFocus: MutableState<Boolean>,
    private val selectedAddonFilter: String?,
    private val orderedAddonNames: List<String>,
    private val onRequestChipFocus: (Int) -> Unit,
) {
    /**
     * `operator` lets an instance be called like a function with a scope and index. The index must
     * be valid for both `items` and `streamKeys`.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val stream = items[index]
        Box(
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.xs),
            contentAlignment = Alignment.TopStart,
        ) {
            // Rule badges are hidden only when badge rules exist but this stream carries no
            // badges.
            StreamCard(
                stream = stream,
                showFileSizeBadges = showFileSizeBadges,
                showAddonLogo = showAddonLogo,
                badgePlacement = badgePlacement,
                hideRuleBadges = hasBadgeRules && stream.badges.isEmpty(),
                onStreamSelected = remember(onStreamSelected, stream) { { onStreamSelected(stream) } },
                onStreamFocused = remember(onStreamFocused, stream) { StreamFocusAction(onStreamFocused, stream) },
                // The restored stream gets the shared restore requester, all others their own.
                focusRequester = if (shouldRestoreFocusedStream &&
                    index == focusedStreamIndex.coerceIn(0, streams.lastIndex.coerceAtLeast(0))
                ) {
                    // The clamp keeps a stale index on a card: with 5 streams, index 7 becomes 4.
                    // `coerceAtLeast(0)` turns an empty list's range into 0..0, because
                    // `coerceIn(0, -1)` would throw.
                    restoreFocusRequester
                } else {
                    // `getValue` throws NoSuchElementException if the map has no requester for
                    // this row's key.
                    streamFocusRequesters.getValue(streamKeys[index])
                },
                onFocusStateChanged = remember(firstCardHasFocus, index) { StreamCardFocusCallback(index, firstCardHasFocus) },
                onDpadUp = if (index == 0) {
                    // Move focus back to the chip of the currently selected addon filter.
                    remember(selectedAddonFilter, orderedAddonNames, onRequestChipFocus) {
                        // This is rebuilt only when the filter, addon order or callback changes;
                        // rows after the first get null.
                        ChipFocusRequest(selectedAddonFilter, orderedAddonNames, onRequestChipFocus)
                    }
                } else null,
            )
        }
    }
}
