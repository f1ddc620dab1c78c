/*
 * Renders one season chip in a lazy row and keeps selectedSeason in step with it. Both clicking a
 * chip and just giving it focus write its season into the shared MutableIntState. Each chip
 * registers a focus requester: the selected chip takes firstItemFocusRequester when one is given,
 * and every other chip takes its entry from seasonFocusRequesters. This matches
 * EpisodeRatingChipItem, whose up target resolves in the same order.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun LazyItemScope.SeasonChipItem(
    index: Int,
    items: List<Int>,
    selectedSeason: MutableIntState,
    firstItemFocusRequester: FocusRequester?,
    seasonFocusRequesters: Map<Int, FocusRequester>,
    effectiveRatingsGridFocusRequester: FocusRequester,
    upFocusModifier: Modifier
) {
    val season = items[index]
    // This is read during composition, so the container color updates when selectedSeason changes.
    val isSelectedSeason = season == selectedSeason.intValue
    // Clicking repeats what focusing already did through onFocusChanged, so the two paths agree.
    Card(
        onClick = { selectedSeason.intValue = season },
        modifier = Modifier
            .then(
                if (firstItemFocusRequester != null && season == selectedSeason.intValue) {
                    // The selected chip does not attach its map requester in this case, so
                    // requests should go through firstItemFocusRequester.
                    Modifier.focusRequester(firstItemFocusRequester)
                } else {
                    // getValue throws NoSuchElementException when a season has no entry, so the
                    // map must cover every season in items.
                    Modifier.focusRequester(seasonFocusRequesters.getValue(season))
                }
            )
            .then(upFocusModifier)
            // Moving down from a season chip lands in the ratings grid.
            .focusProperties { down = effectiveRatingsGridFocusRequester }
            .onFocusChanged { if (it.isFocused) selectedSeason.intValue = season },
        shape = CardDefaults.shape(shape = RoundedCornerShape(14.dp)),
        colors = CardDefaults.colors(
            containerColor = if (isSelectedSeason) SysalinTheme.colors.focusBackground else SysalinTheme.colors.backgroundCard,
            focusedContainerColor = SysalinTheme.colors.focusBackground
        ),
        border = CardDefaults.border(
            focusedBorder = androidx.tv.material3.Border(
                border = SysalinTheme.focusRing.border(
                    width = SysalinTheme.spacing.xxs,
                ),
                shape = RoundedCornerShape(14.dp)
            )
        ),
        scale = CardDefaults.scale(focusedScale = 1.0f)
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Season $season",
                style = MaterialTheme.typography.labelLarge,
                color = Color.White
            )
        }
    }
}
