/*
 * Renders one episode-rating chip in a lazy row as a TV Card that shows the rating's label in its
 * own colors. The chip works only as a focus stop: pressing it does nothing. Moving up targets the
 * season chip for the selected season, and the first season rating registers a requester so other
 * components can move focus into the grid. The chip never changes selectedSeason; it only reads
 * it.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
internal fun LazyItemScope.EpisodeRatingChipItem(
    index: Int,
    items: List<EpisodeRatingChipUi>,
    seasonRatings: List<EpisodeRatingChipUi>,
    selectedSeason: MutableIntState,
    firstItemFocusRequester: FocusRequester?,
    downFocusModifier: Modifier,
    firstEpisodeRatingFocusRequester: FocusRequester,
    seasonFocusRequesters: Map<Int, FocusRequester>
) {
    // index must be a valid position in items, or the lookup throws.
    val rating = items[index]
    // A non-null firstItemFocusRequester wins. Otherwise the requester for the currently selected
    // season is looked up, and a season missing from the map gives null.
    val seasonFocusRequester = firstItemFocusRequester ?: seasonFocusRequesters[selectedSeason.intValue]
    // Container and focused container share one color, so focus shows only through the border ring
    // and the 1.03 scale.
    Card(
        onClick = {},
        modifier = Modifier
            .then(
                if (seasonFocusRequester != null) {
                    // Moving up from a rating chip returns to the season row.
                    Modifier.focusProperties { up = seasonFocusRequester }
                } else {
                    // With no season requester, the up direction keeps its default focus search.
                    Modifier
                }
            )
            .then(downFocusModifier)
            .then(
                if (rating == seasonRatings.firstOrNull()) {
                    // The match uses ==, so any chip equal to the first season rating takes this
                    // requester. An empty seasonRatings makes firstOrNull null, and then no chip
                    // takes it.
                    Modifier.focusRequester(firstEpisodeRatingFocusRequester)
                } else {
                    Modifier
                }
            ),
        shape = CardDefaults.shape(shape = RoundedCornerShape(14.dp)),
        colors = CardDefaults.colors(
            containerColor = rating.containerColor,
            focusedContainerColor = rating.containerColor
        ),
        border = CardDefaults.border(
            focusedBorder = androidx.tv.material3.Border(
                border = SysalinTheme.focusRing.border(
                    width = SysalinTheme.spacing.xxs,
                ),
                shape = RoundedCornerShape(14.dp)
            )
        ),
        scale = CardDefaults.scale(focusedScale = 1.03f)
    ) {
        // The 160 dp minimum width gives short labels a common base width.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 160.dp)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = rating.label,
                style = MaterialTheme.typography.labelLarge,
                color = rating.contentColor
            )
        }
    }
}
