package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.core.streams.StreamBadgePlacement
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.screens.stream.StreamCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One stream card of the player's stream lists: the stream screen's card with the player's badge
 * settings. [onFocused] gets the card's focus state; Up goes to [onDpadUpOverride] when given.
 */
@Composable
internal fun StreamItem(
    stream: Stream,
    focusRequester: FocusRequester,
    showFileSizeBadges: Boolean,
    showAddonLogo: Boolean,
    streamBadgePlacement: StreamBadgePlacement,
    onStreamSelected: () -> Unit,
    onFocused: (Boolean) -> Unit,
    onDpadUpOverride: (() -> Unit)?,
) {
    StreamCard(
        stream = stream,
        showFileSizeBadges = showFileSizeBadges,
        showAddonLogo = showAddonLogo,
        badgePlacement = streamBadgePlacement,
        hideRuleBadges = false,
        onStreamSelected = onStreamSelected,
        onStreamFocused = {},
        focusRequester = focusRequester,
        onFocusStateChanged = onFocused,
        onDpadUp = onDpadUpOverride
    )
}

/**
 * Moves focus from the stream list up onto the chip at [targetIndex] (after a frame, so a list
 * that just changed is laid out). The user has then left the first result, so the list no longer
 * takes focus back to it; a jump still pending is replaced by this one.
 */
internal fun requestChipFocus(
    chipFocusRequesters: List<FocusRequester>,
    scope: CoroutineScope,
    userMovedFromFirstResult: MutableState<Boolean>,
    focusJob: MutableState<Job?>,
    targetIndex: Int,
) {
    userMovedFromFirstResult.value = true
    focusJob.value?.cancel()
    focusJob.value = scope.launch {
        withFrameNanos { }
        // An index past the chips (a filter whose chip is gone) falls back to the last chip.
        val requester = chipFocusRequesters.getOrNull(targetIndex) ?: chipFocusRequesters.lastOrNull()
        runCatching { requester?.requestFocus() }
    }
}

/**
 * Selects the add-on filter [filter] (null: no filter) from the chip row and keeps focus on its
 * chip while the filtered list replaces the old one: without the guard the list would pull focus
 * to its first result.
 */
internal fun onAddonFilterSelectedGuarded(
    onAddonFilterSelected: (String?) -> Unit,
    scope: CoroutineScope,
    userMovedFromFirstResult: MutableState<Boolean>,
    focusJob: MutableState<Job?>,
    chipFocusRequesters: List<FocusRequester>,
    addonFocusRequesters: Map<String, FocusRequester>,
    filter: String?,
) {
    userMovedFromFirstResult.value = true
    onAddonFilterSelected(filter)
    focusJob.value?.cancel()
    focusJob.value = scope.launch {
        withFrameNanos { }
        // Chip 1 is no filter; an add-on's chip is found by its name.
        val requester = if (filter == null) chipFocusRequesters.getOrNull(1) else addonFocusRequesters[filter]
        runCatching { requester?.requestFocus() }
    }
}

/**
 * Moves the chip row's focus to [nextIndex]: index 0 is the first chip, index i (1..names) selects
 * the add-on orderedNames[i - 1], and with [hasRefresh] the index after the names is the refresh
 * chip, which selects nothing.
 */
internal fun moveFocusTo(
    hasRefresh: Boolean,
    scope: CoroutineScope,
    orderedNames: List<String>,
    onAddonSelected: (String) -> Unit,
    focusedChipIndex: MutableState<Int>,
    refreshHasFocus: MutableState<Boolean>,
    focusRequesters: List<FocusRequester>,
    nextIndex: Int
) {
    focusedChipIndex.value = nextIndex
    refreshHasFocus.value = hasRefresh && nextIndex == orderedNames.size + 1
    orderedNames.getOrNull(nextIndex - 1)?.let(onAddonSelected)
    scope.launch { requestAddonFilterChipFocus(focusRequesters, focusedChipIndex) }
}
