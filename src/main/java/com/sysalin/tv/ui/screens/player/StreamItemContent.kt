/*
 * Renders one stream card of a lazy list at a given index. It binds the stream to its select
 * action, the first-card focus listener and, for the first card only, a chip-focus action for
 * D-pad Up. The display settings are read from uiState on each composition, and the wrappers are
 * remembered so they are rebuilt only when their keys change.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class StreamItemContent(
    private val items: List<Stream>,
    private val streamFocusRequesters: Map<String, FocusRequester>,
    private val streamKeys: List<String>,
    private val uiState: PlayerUiState,
    private val onStreamSelected: (Stream) -> Unit,
    private val firstCardHasFocus: MutableState<Boolean>,
    private val chipFocusRequesters: List<FocusRequester>,
    private val orderedAddonNames: List<String>,
    private val scope: CoroutineScope,
    private val userMovedFromFirstResult: MutableState<Boolean>,
    private val focusJob: MutableState<Job?>,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val stream = items[index]
        // streamKeys must be index-aligned with items. getValue throws NoSuchElementException if
        // no requester exists for the key.
        val requester = streamFocusRequesters.getValue(streamKeys[index])
        val showFileSizeBadges = uiState.showFileSizeBadges
        val showAddonLogo = uiState.showAddonLogo
        val streamBadgePlacement = uiState.streamBadgePlacement
        // The action is rebuilt only when the callback or the stream changes, so recomposition
        // keeps passing the same instance to StreamItem.
        val selectAction = remember(onStreamSelected, stream) {
            StreamSelectAction(onStreamSelected, stream)
        }
        val focusListener = remember(index, firstCardHasFocus) {
            FirstCardFocusListener(index, firstCardHasFocus)
        }
        // Only the first card gets an Up override, and only when chips exist; every other card
        // passes null. The override is keyed on uiState, so a new state instance rebuilds the
        // action around that instance.
        val chipHandler = if (index == 0 && chipFocusRequesters.isNotEmpty()) {
            remember(uiState, orderedAddonNames, chipFocusRequesters, scope) {
                ChipFocusAction(uiState, orderedAddonNames, chipFocusRequesters, scope, userMovedFromFirstResult, focusJob)
            }
        } else null
        StreamItem(
            stream = stream,
            focusRequester = requester,
            showFileSizeBadges = showFileSizeBadges,
            showAddonLogo = showAddonLogo,
            streamBadgePlacement = streamBadgePlacement,
            onStreamSelected = selectAction,
            onFocused = focusListener,
            onDpadUpOverride = chipHandler,
        )
    }
}
