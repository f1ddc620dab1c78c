/*
 * Shows a series' episode ratings season by season. A row of season chips picks a season, a
 * summary line counts that season's episodes, and a second row shows one coloured chip per episode
 * with its rating. Data flows from the episodes to their distinct positive seasons, then to the
 * selected season's episodes, then to chip models that prefer the ratings map over each video's
 * own rating. Clicking a season chip sets the selected season, and so does focusing an episode
 * chip. Focus requesters link the two rows for D-pad navigation, and the loading, error and
 * no-season states each replace both rows with one message.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Ratings are keyed by (season, episode). The optional requesters do four jobs: upFocusRequester
 * is the up target of every season chip, and downFocusRequester is the down target of every
 * episode chip. firstItemFocusRequester goes on the selected season chip and on the first episode
 * chip. ratingsGridFocusRequester, when given, replaces the internal requester for the episode
 * row.
 */
@Composable
fun EpisodeRatingsSection(
    episodes: List<Video>,
    ratings: Map<Pair<Int, Int>, Double>,
    isLoading: Boolean,
    error: String?,
    modifier: Modifier = Modifier,
    title: String = "Ratings",
    upFocusRequester: FocusRequester? = null,
    downFocusRequester: FocusRequester? = null,
    firstItemFocusRequester: FocusRequester? = null,
    ratingsGridFocusRequester: FocusRequester? = null
) {
    // Drops null and non-positive seasons and sorts the rest, so [2, 0, null, 1, 2] becomes [1,
    // 2].
    val seasons = remember(episodes) {
        episodes.mapNotNull { it.season }
            .filter { it > 0 }
            .distinct()
            .sorted()
    }
    // For seasons [1, 2] this gives "1,2". Keying the saved selection on it resets the selection
    // whenever the set of seasons changes.
    val seasonsKey = remember(seasons) { seasons.joinToString(",") }
    // Holds one requester per season and is rebuilt with the seasons, so lookups by any listed
    // season always succeed.
    val seasonRequesters = remember(seasons) { seasons.associateWith { FocusRequester() } }
    val internalRatingsGridRequester = remember { FocusRequester() }
    // A requester passed in by the caller takes precedence, which lets outside code move focus
    // into the episode row.
    val ratingsGridRequester = ratingsGridFocusRequester ?: internalRatingsGridRequester
    // Attached to the first episode chip and used as the episode row's restore fallback.
    val seasonRowFocusRequester = remember { FocusRequester() }
    // Seasons are already filtered to positive values, so this is the lowest season, or 0 when
    // there are none.
    val defaultSeason = remember(seasons) {
        seasons.firstOrNull { it > 0 } ?: seasons.firstOrNull() ?: 0
    }
    // Survives recreation through rememberSaveable, but only while the seasons key stays the same.
    var selectedSeason by rememberSaveable(seasonsKey) { mutableIntStateOf(defaultSeason) }
    // Fall back to the default season when the saved one is no longer available
    LaunchedEffect(seasons, defaultSeason) {
        if (selectedSeason !in seasons) {
            selectedSeason = defaultSeason
        }
    }
    // Keeps only the selected season's numbered episodes. Duplicate (season, episode) pairs keep
    // the first occurrence, and the result is sorted by episode number.
    val seasonEpisodes = remember(episodes, selectedSeason) {
        episodes
            .filter { it.season != null && it.season == selectedSeason && it.episode != null }
            .distinctBy { it.season to it.episode }
            .sortedBy { it.episode }
    }
    val cardBackground = SysalinTheme.colors.backgroundCard
    val cardText = SysalinTheme.colors.textSecondary
    // The map rating wins over video.rating. With no rating at all, the chip shows "—" in the card
    // colours. A rating of 7.84 is shown as "7.8" in the 7.5 band, and format uses the default
    // locale, so the decimal separator can differ.
    val chipData = remember(seasonEpisodes, ratings) {
        seasonEpisodes.mapNotNull { video ->
            val season = video.season ?: return@mapNotNull null
            val episode = video.episode ?: return@mapNotNull null
            val rating = ratings[season to episode] ?: video.rating
            EpisodeRatingChipUi(
                key = video.id,
                seasonNumber = season,
                episodeNumber = episode,
                label = rating?.let { "%.1f".format(it) } ?: "—",
                containerColor = rating?.let { ratingColor(it) } ?: cardBackground,
                contentColor = rating?.let { ratingTextColor(it) } ?: cardText
            )
        }
    }
    // Shared by every season chip, so up from any season chip leaves the section for the caller's
    // target.
    val upModifier = if (upFocusRequester != null) {
        Modifier.focusProperties { up = upFocusRequester }
    } else {
        Modifier
    }
    // Shared by every episode chip, for moving down out of the section.
    val downModifier = if (downFocusRequester != null) {
        Modifier.focusProperties { down = downFocusRequester }
    } else {
        Modifier
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (title.isBlank()) 6.dp else 14.dp, bottom = SysalinTheme.spacing.sm),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        if (title.isNotBlank()) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = SysalinTheme.colors.textPrimary,
                modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl)
            )
        }

        when {
            // Branch order sets priority: loading hides any error, and an error hides the
            // empty-seasons message.
            isLoading -> {
                Text(
                    text = stringResource(R.string.ratings_loading),
                    style = MaterialTheme.typography.bodyMedium,
                    color = SysalinTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.md)
                )
            }

            error != null -> {
                Text(
                    text = error,
                    style = MaterialTheme.typography.bodyMedium,
                    color = SysalinTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.md)
                )
            }

            seasons.isEmpty() -> {
                Text(
                    text = stringResource(R.string.ratings_unavailable),
                    style = MaterialTheme.typography.bodyMedium,
                    color = SysalinTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.md)
                )
            }

            else -> {
                // When focus enters this row, it goes to the selected season's chip. It falls back
                // to the default if no chip matches.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRestorer(
                            seasonRequesters[selectedSeason] ?: FocusRequester.Default
                        ),
                    contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Keyed by season number, which is unique after distinct().
                    items(seasons, key = { it }) { season ->
                        val selected = season == selectedSeason
                        SysalinSurfaceButton(
                            onClick = { selectedSeason = season },
                            selected = selected,
                            containerColor = SysalinTheme.colors.backgroundCard,
                            contentColor = SysalinTheme.colors.textSecondary,
                            focusedContainerColor = SysalinTheme.colors.focusBackground,
                            focusedContentColor = SysalinTheme.colors.textPrimary,
                            minWidth = SeriesDetailConstants.EpisodeRatingsSeasonChipMinWidth,
                            minHeight = SeriesDetailConstants.EpisodeRatingsSeasonChipHeight,
                            shape = SeriesDetailConstants.EpisodeRatingsSeasonChipShape,
                            contentPadding = PaddingValues(
                                horizontal = SeriesDetailConstants.EpisodeRatingsSeasonChipHorizontalPadding,
                                vertical = SeriesDetailConstants.EpisodeRatingsSeasonChipVerticalPadding
                            ),
                            modifier = Modifier
                                .focusRequester(seasonRequesters.getValue(season))
                                .then(
                                    if (selected && firstItemFocusRequester != null) {
                                        // Only the selected chip carries the caller's first-item
                                        // requester.
                                        Modifier.focusRequester(firstItemFocusRequester)
                                    } else {
                                        Modifier
                                    }
                                )
                                .then(upModifier)
                                .focusProperties { down = ratingsGridRequester }
                        ) {
                            Text(
                                text = "$season",
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }

                Text(
                    text = stringResource(
                        R.string.ratings_season_summary,
                        selectedSeason,
                        seasonEpisodes.size
                    ),
                    style = MaterialTheme.typography.labelSmall,
                    color = SysalinTheme.colors.textTertiary,
                    modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.xxs)
                )

                // The requester lets season chips target this row. The restorer falls back to the
                // first chip, which carries seasonRowFocusRequester.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(ratingsGridRequester)
                        .focusRestorer(seasonRowFocusRequester),
                    contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The key "season:episode", e.g. "2:5", is unique because episodes were
                    // deduplicated by that pair.
                    items(chipData, key = { "${it.seasonNumber}:${it.episodeNumber}" }) { chip ->
                        val chipIndex = chipData.indexOf(chip)
                        // This is the chip before this one in the row, so the first chip gets null
                        // and keeps default up navigation.
                        val chipAbove = chipData.getOrNull(chipIndex - 1)
                        // All chips belong to the selected season, so up from any chip after the
                        // first goes to that season's chip.
                        val seasonFocusTarget = chipAbove?.let { seasonRequesters[it.seasonNumber] }
                        SysalinSurfaceButton(
                            onClick = {},
                            modifier = Modifier
                                .then(
                                    if (chipIndex == 0) {
                                        Modifier.focusRequester(seasonRowFocusRequester)
                                    } else {
                                        Modifier
                                    }
                                )
                                .then(
                                    if (chipIndex == 0 && firstItemFocusRequester != null) {
                                        Modifier.focusRequester(firstItemFocusRequester)
                                    } else {
                                        Modifier
                                    }
                                )
                                .then(
                                    if (seasonFocusTarget != null) {
                                        Modifier.focusProperties { up = seasonFocusTarget }
                                    } else {
                                        Modifier
                                    }
                                )
                                .then(downModifier)
                                .onFocusChanged { state ->
                                    if (state.isFocused) {
                                        // Writes the chip's season back to the selection. Every
                                        // chip shown is from the selected season, so this normally
                                        // keeps the same value.
                                        selectedSeason = chip.seasonNumber
                                    }
                                },
                            containerColor = chip.containerColor,
                            focusedContainerColor = chip.containerColor,
                            contentColor = chip.contentColor,
                            focusedContentColor = chip.contentColor,
                            minWidth = SeriesDetailConstants.EpisodeRatingChipMinWidth,
                            minHeight = SeriesDetailConstants.EpisodeRatingChipHeight,
                            shape = SeriesDetailConstants.EpisodeRatingChipShape,
                            contentPadding = PaddingValues(
                                horizontal = SeriesDetailConstants.EpisodeRatingChipHorizontalPadding,
                                vertical = SeriesDetailConstants.EpisodeRatingChipVerticalPadding
                            )
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(1.dp)
                            ) {
                                Text(
                                    text = "${chip.seasonNumber}x${chip.episodeNumber}",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = chip.contentColor
                                )
                                Text(
                                    text = chip.label,
                                    style = MaterialTheme.typography.labelLarge,
                                    color = chip.contentColor
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Thresholds are checked from the top down, so each rating lands in the first band it reaches. For
 * example, 6.5 falls in the ≥6.0 band, and anything under 6.0 uses the last colour.
 */
private fun ratingColor(rating: Double): Color {
    return when {
        rating >= 9.0 -> Color(0xFF186A3B)
        rating >= 8.0 -> Color(0xFF28B463)
        rating >= 7.5 -> Color(0xFFF4D03F)
        rating >= 7.0 -> Color(0xFFF39C12)
        rating >= 6.0 -> Color(0xFFE74C3C)
        else -> Color(0xFF633974)
    }
}

/**
 * Dark text is used only for ratings in [7.0, 8.0), the two middle bands. So 7.9 gets dark text,
 * while 8.0 and 6.9 get white.
 */
private fun ratingTextColor(rating: Double): Color {
    return if (rating >= 7.0 && rating < 8.0) Color(0xFF1D1D1F) else Color.White
}
