/*
 * Shows one person's TMDB page on a TV screen and wires it into navigation. CastDetailScreen
 * switches on the view model's state between a spinner, an error with retry, and PersonContent.
 * PersonContent stacks a header with a scrollable biography above one poster row per non-empty
 * credit list. Opening a title saves its id and a pending flag in saveable state before
 * navigating. When the page comes back, the effect keyed on the person sends focus to that title's
 * card; on a first visit the first card of the first row takes focus.
 */
package com.sysalin.tv.ui.screens.cast

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PersonDetail
import com.sysalin.tv.ui.components.ErrorState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.screens.detail.requestFocusAfterFrames
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.launch

/** Test tags of a person's page. */
object CastDetailTestTags {
    /**
     * Tags the page's LazyColumn, so tests can find the scrolling list.
     */
    const val LIST = "cast_detail_list"
}

/** A person's page at [Screen.CastDetail]; a title opens its details. */
fun NavGraphBuilder.castDetailDestination(navController: NavHostController) {
    composable(Screen.CastDetail.route) {
        // A card click passes the title's id and API type straight into the Detail route.
        CastDetailScreen(onNavigateToDetail = { id, type -> navController.navigate(Screen.Detail.createRoute(id, type)) })
    }
}

/**
 * A person's page: photo, name, what they are known for and where and when they were born, their
 * biography (Up and Down scroll it while it has focus), and their movies and series as rows.
 */
@Composable
fun CastDetailScreen(
    onNavigateToDetail: (String, String) -> Unit,
    viewModel: CastDetailViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    Box(modifier = Modifier.fillMaxSize().background(SysalinTheme.colors.background)) {
        // Retry on the error view calls load again, which resets the state to Loading before
        // fetching.
        when (val state = uiState) {
            CastDetailUiState.Loading -> LoadingIndicator(modifier = Modifier.align(Alignment.Center).size(64.dp))
            is CastDetailUiState.Error -> ErrorState(message = state.message, onRetry = viewModel::load, modifier = Modifier.align(Alignment.Center))
            is CastDetailUiState.Success -> PersonContent(state.personDetail, viewModel, onNavigateToDetail)
        }
    }
}

/**
 * Lays out the loaded person and owns the focus bookkeeping that must outlive a trip to a title's
 * detail page. The watched sets and the card style are collected here and handed to every row.
 */
@Composable
private fun PersonContent(person: PersonDetail, viewModel: CastDetailViewModel, onNavigateToDetail: (String, String) -> Unit) {
    val watchedIds by viewModel.watchedIds.collectAsState()
    val watchedSeriesIds by viewModel.watchedSeriesIds.collectAsState()
    val posterCardStyle by viewModel.posterCardStyle.collectAsState()
    // Which title was opened, so focus goes back to it when the page shows again.
    val restoreItemId = rememberSaveable { mutableStateOf<String?>(null) }
    // Set by a card click and saved with the page, so it is still true when the user comes back
    // from the title.
    val restorePending = rememberSaveable { mutableStateOf(false) }
    // Saved too, so the first card is not focused again on return. Rows after the first get their
    // own state, already true, instead.
    val hasRequestedInitialFocus = rememberSaveable { mutableStateOf(false) }
    // Shared by every row; which card carries it is decided inside FilmographyRowItemContent from
    // restoreItemId.
    val restoreFocusRequester = remember { FocusRequester() }
    val firstItemFocusRequester = remember { FocusRequester() }
    // Keyed on the person, so it runs when this content enters composition, as on returning to the
    // page. It asks requestFocusAfterFrames to focus the saved card only while a restore is
    // pending.
    LaunchedEffect(person.tmdbId) {
        if (restorePending.value) requestFocusAfterFrames(restoreFocusRequester)
    }
    // The id and the flag are written before navigating, so they are saved with the page state
    // that the back stack keeps.
    val onItemClick: (MetaPreview) -> Unit = { item ->
        restoreItemId.value = item.id
        restorePending.value = true
        onNavigateToDetail(item.id, item.apiType)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag(CastDetailTestTags.LIST),
        contentPadding = PaddingValues(SysalinTheme.spacing.xxxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
    ) {
        item(key = "header") { PersonHeader(person) }
        // Empty credit lists are filtered out before indexing, so rowIndex 0 is the first row
        // shown. For a person with no movies, the series row takes the first focus.
        listOf(
            R.string.type_movies to person.movieCredits,
            R.string.type_series_plural to person.tvCredits
        ).filter { it.second.isNotEmpty() }.forEachIndexed { rowIndex, (titleRes, titles) ->
            item(key = "row$titleRes") {
                Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                    Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium, color = SysalinTheme.colors.textPrimary)
                    // restoreItemId is passed only while a restore is pending, else null, and
                    // restoreFocusToken turns the same flag into 1 or 0. Rows after the first get
                    // a fresh requester and a state already set to true, so they never claim the
                    // page's first focus. The watched check looks series up in watchedSeriesIds
                    // and every other type in watchedIds.
                    val itemContent = FilmographyRowItemContent(
                        items = titles,
                        restoreItemId = restoreItemId.value.takeIf { restorePending.value },
                        restoreFocusRequester = restoreFocusRequester,
                        // Only the first row's first title takes the page's first focus.
                        firstItemFocusRequester = if (rowIndex == 0) firstItemFocusRequester else remember { FocusRequester() },
                        isItemWatched = { it.id in (if (it.type == ContentType.SERIES) watchedSeriesIds else watchedIds) },
                        hasRequestedInitialFocus = if (rowIndex == 0) hasRequestedInitialFocus else remember { mutableStateOf(true) },
                        onItemClick = onItemClick,
                        posterCardStyle = posterCardStyle,
                        onItemLongPress = viewModel::showOptions,
                        restoreFocusToken = if (restorePending.value) 1 else 0,
                        onRestoreFocusHandled = { restoreItemId.value = null },
                        restorePending = restorePending
                    )
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)) {
                        // Cards are keyed by title id, so keys must be unique within a row; the
                        // view model drops repeats by media type and id before splitting the
                        // lists.
                        items(count = titles.size, key = { titles[it].id }) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }
}

/**
 * Photo on the left and text on the right. The card background shows behind the photo, clipped to
 * the rounded corners, while it loads or if there is none.
 */
@Composable
private fun PersonHeader(person: PersonDetail) {
    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)) {
        AsyncImage(
            model = person.profilePhoto,
            contentDescription = person.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(width = 150.dp, height = 225.dp)
                .clip(RoundedCornerShape(SysalinTheme.radii.md))
                .background(SysalinTheme.colors.backgroundCard)
        )
        Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            Text(person.name, style = MaterialTheme.typography.headlineMedium, color = SysalinTheme.colors.textPrimary)
            // Joins the facts that exist. With knownFor "Acting", birthday "1960-05-01", no
            // birthplace and no death date, the line reads "Acting  ·  1960-05-01". When both
            // birthday and birthplace are null, the inner join gives an empty string, which
            // ifBlank turns into null so listOfNotNull drops it.
            val facts = listOfNotNull(
                person.knownFor,
                listOfNotNull(person.birthday, person.placeOfBirth).joinToString(" · ").ifBlank { null },
                person.deathday?.let { "† $it" }
            )
            // With no facts at all the line is left out rather than drawn empty.
            if (facts.isNotEmpty()) {
                Text(facts.joinToString("  ·  "), style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textSecondary)
            }
            // A null biography shows no box; the view model already maps blank text to null.
            person.biography?.let { Biography(it) }
        }
    }
}

/** The biography in a box of its own height; while it has focus, Up and Down scroll it. */
@Composable
private fun Biography(text: String) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // The preview handler sits before focusable, so it sees D-pad presses while the box has focus,
    // and it handles only key-down. Returning canScrollForward or canScrollBackward consumes a
    // press only while there is text left in that direction. At the bottom, Down returns false and
    // focus moves on to the rows below; at the top, Up lets focus leave upwards. Each consumed
    // press launches the scroll step in the remembered scope.
    Box(
        modifier = Modifier
            .width(560.dp)
            .height(150.dp)
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action != KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                when (event.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> scrollState.canScrollForward.also { can ->
                        if (can) scope.launch { BiographyScrollForward(scrollState)(this) }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> scrollState.canScrollBackward.also { can ->
                        if (can) scope.launch { BiographyScrollBackward(scrollState)(this) }
                    }
                    else -> false
                }
            }
            .focusable()
            .verticalScroll(scrollState)
    ) {
        Text(text, style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textSecondary)
    }
}
