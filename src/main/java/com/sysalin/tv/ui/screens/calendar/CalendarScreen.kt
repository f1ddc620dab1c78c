/*
 * Draws the calendar from CalendarViewModel's state: a title row with refresh, one chip per
 * filter, then a spinner, an error, an empty message or a column of days. CalendarDaySection lays
 * out a day's row of CalendarEpisodeCard items, and the first-card focus requester is handed down
 * through the day and item builders. The refresh button keeps its own requester, so focus has a
 * target when no card exists. The screen reads only filteredDays, so filtering happens in the view
 * model and never here.
 */
package com.sysalin.tv.ui.screens.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CalendarDay
import com.sysalin.tv.domain.model.CalendarEpisode
import com.sysalin.tv.domain.model.CalendarFilter
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.ErrorState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinTheme
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The episodes of the profile's series that aired in the last week or air in the next month, a
 * row per day, all or only those of the library's or the watched series. An episode opens its
 * series' details.
 */
@Composable
fun CalendarScreen(
    onNavigateToDetail: (String, String, String, Int, Int) -> Unit,
    viewModel: CalendarViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val firstCardFocusRequester = remember { FocusRequester() }
    val refreshFocusRequester = remember { FocusRequester() }
    // Every branch below, and the focus target, depends on the filtered list. A filter that
    // empties the days therefore shows the empty state even when other days are loaded.
    val days = uiState.filteredDays
    // Focus goes to the first episode once there is one, else to the refresh button.
    LaunchedEffect(days.isEmpty(), uiState.isLoading) {
        // The effect restarts when loading ends or when the list turns empty or non-empty, and it
        // does nothing while isLoading is set. A filter change that keeps the days non-empty does
        // not move focus.
        if (uiState.isLoading) return@LaunchedEffect
        withTimeoutOrNull(1_000) {
            val target = if (days.isEmpty()) refreshFocusRequester else firstCardFocusRequester
            // Retries every 16 ms, roughly a frame, until requestFocus reports success; an
            // exception from a requester that is not attached yet counts as a failure. After one
            // second, withTimeoutOrNull gives up without an error.
            while (!runCatching { target.requestFocus() }.getOrDefault(false)) kotlinx.coroutines.delay(16)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.upcoming_section_title),
                style = MaterialTheme.typography.headlineMedium,
                color = SysalinTheme.colors.textPrimary,
                modifier = Modifier.weight(1f)
            )
            // Disabled while isRefreshing is set, which blocks a second press until the running
            // refresh finishes.
            IconButton(
                onClick = CalendarViewModelRefresh(viewModel),
                enabled = !uiState.isRefreshing,
                modifier = Modifier.focusRequester(refreshFocusRequester)
            ) {
                Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.cd_refresh))
            }
        }
        // Remembered per view model, so chip clicks reuse one callable across recompositions.
        val setFilter = remember(viewModel) { CalendarViewModelSetFilter(viewModel) }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            CalendarFilter.entries.forEach { filter ->
                FilterChip(selected = filter == uiState.selectedFilter, onClick = { setFilter(filter) }) {
                    // The when must cover every CalendarFilter entry, so adding an entry will not
                    // compile until it gets a label.
                    Text(
                        stringResource(
                            when (filter) {
                                CalendarFilter.ALL -> R.string.library_type_all
                                CalendarFilter.LIBRARY -> R.string.nav_library
                                CalendarFilter.WATCHING -> R.string.continue_watching
                            }
                        )
                    )
                }
            }
        }
        val error = uiState.error
        // With days on screen, the error sits above them as a line of text; with no days, it takes
        // the ErrorState slot below instead.
        if (error != null && days.isNotEmpty()) {
            Text(text = error, style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.error)
        }
        when {
            // Branch order matters. Loading while days are already present falls through to the
            // list, so those days stay visible while loading continues, and an error replaces the
            // content only when there are no days.
            uiState.isLoading && days.isEmpty() -> LoadingIndicator(Modifier.fillMaxWidth())
            error != null && days.isEmpty() -> ErrorState(message = error, onRetry = CalendarViewModelRefresh(viewModel), height = 260.dp)
            // Reached with no days, not loading and no error.
            days.isEmpty() -> EmptyScreenState(
                title = stringResource(R.string.calendar_empty_title),
                subtitle = stringResource(R.string.calendar_empty_message),
                icon = Icons.Default.CalendarMonth
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl),
                contentPadding = PaddingValues(bottom = SysalinTheme.spacing.xl)
            ) {
                // Built once per content pass and shared by every item call, carrying the days,
                // the navigation callback and the first card's focus requester.
                val itemContent = CalendarScreenItemLambda(days, onNavigateToDetail, firstCardFocusRequester)
                // Keys are the day's date text. Two days with the same date would break the list,
                // since LazyColumn rejects duplicate keys.
                items(
                    count = days.size,
                    key = CalendarScreenKeyLambda({ _, day -> day.date.toString() }, days),
                    contentType = CalendarScreenContentTypeLambda(days)
                ) { index -> itemContent.invoke(this, index) }
            }
        }
    }
}

/** One day: its label (today, tomorrow or the date) and its episodes in a row. */
@Composable
internal fun CalendarDaySection(
    day: CalendarDay,
    onEpisodeClick: (CalendarEpisode) -> Unit,
    firstCardFocusRequester: FocusRequester?,
    modifier: Modifier = Modifier
) {
    // Today and tomorrow use short resource labels; any other day is formatted in the device
    // locale's full date style.
    val label = when {
        day.isToday -> stringResource(R.string.cw_airs_today_short)
        day.isTomorrow -> stringResource(R.string.cw_airs_tomorrow_short)
        else -> day.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        // Past days get the tertiary text colour to set them apart from upcoming ones.
        Text(
            text = label,
            style = MaterialTheme.typography.titleMedium,
            color = if (day.isPast) SysalinTheme.colors.textTertiary else SysalinTheme.colors.textPrimary
        )
        val episodes = day.episodes
        val itemContent = CalendarDaySectionItemLambda(episodes, onEpisodeClick, firstCardFocusRequester)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            // Each episode is keyed as showId:season:episode; for example, show 42, season 2,
            // episode 5 gives "42:2:5". The same episode listed twice in one day would therefore
            // collide.
            items(
                count = episodes.size,
                key = CalendarDaySectionKeyLambda({ _, episode -> "${episode.showId}:${episode.seasonNumber}:${episode.episodeNumber}" }, episodes),
                contentType = CalendarDaySectionContentTypeLambda(episodes)
            ) { index -> itemContent.invoke(this, index) }
        }
    }
}

/** An episode: its series' backdrop, the series title, the episode number and title. */
@Composable
internal fun CalendarEpisodeCard(
    episode: CalendarEpisode,
    onClick: () -> Unit,
    focusRequester: FocusRequester?,
) {
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // The focus requester is attached only when one is given, so only a card that receives it can
    // be the initial focus target. Focused cards grow by 4 percent.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .width(CARD_WIDTH)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.focusBackground,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.04f)
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CARD_IMAGE_HEIGHT)
                    .background(SysalinTheme.colors.backgroundElevated)
            ) {
                // Uses the series backdrop and falls back to the poster. The box's elevated
                // background shows behind whatever loads, or alone when neither image is set.
                AsyncImage(
                    model = episode.background ?: episode.poster,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Column(modifier = Modifier.padding(SysalinTheme.spacing.sm)) {
                Text(
                    text = episode.showTitle,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(SysalinTheme.spacing.xxs))
                // The season and episode numbers fill the calendar_episode_code resource. With a
                // title, the line reads that code, a middle dot, then the title; without one, it
                // shows the code alone.
                val code = stringResource(R.string.calendar_episode_code, episode.seasonNumber, episode.episodeNumber)
                Text(
                    text = episode.episodeTitle?.let { "$code · $it" } ?: code,
                    style = MaterialTheme.typography.bodySmall,
                    color = SysalinTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * A 260 by 146 dp image is about 16:9 (260 / 146 ≈ 1.78), so the cropped image keeps that shape.
 */
private val CARD_WIDTH = 260.dp
private val CARD_IMAGE_HEIGHT = 146.dp
