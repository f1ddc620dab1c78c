/*
 * Draws a title's details screen from the view model's state: a loaded meta shows the content, an
 * error without a meta shows the message and a Retry button, and anything else shows a spinner.
 * MetaDetailsContent lays the hero, seasons, episodes, companies, people, related titles and
 * comments out as items of one LazyColumn, whose fixed order the scroll code relies on by index.
 * Before it leaves for the streams screen or a person's page, it records what to refocus in
 * saveable state and sets restoreOnNextResume. A lifecycle observer then turns the next resume
 * into a bump of restoreFocusToken, which the episodes row and the cast row wait on before they
 * take focus back. Episode and season options, the list picker and the trailer are drawn over the
 * list, and Back closes the options overlay or the trailer.
 */
package com.sysalin.tv.ui.screens.detail

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.sysalin.tv.ui.screens.home.showRatings
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Button
import androidx.tv.material3.Border
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import kotlinx.coroutines.launch
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.R
import com.sysalin.tv.core.stream.SourcePrefetchPhase
import com.sysalin.tv.core.stream.SourcePrefetchSignal
import com.sysalin.tv.ui.screens.stream.formatMB
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.core.tmdb.TmdbEntityRef
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinTheme

/** Test tags of the details screen. */
object MetaDetailsTestTags {
    /**
     * Each tag marks one node for UI tests: PLAY, LIBRARY and WATCHED mark hero buttons, LIST
     * marks the main LazyColumn, EPISODE_OPTIONS marks the column of the options overlay (for
     * seasons as well as episodes) and HERO_SOURCE marks the source line under the hero.
     */
    const val PLAY = "detail_play"
    const val LIBRARY = "detail_library"
    const val WATCHED = "detail_watched"
    const val EPISODE_OPTIONS = "detail_episode_options"
    const val LIST = "detail_list"
    const val HERO_SOURCE = "detail_hero_source"
}

/**
 * A title's details: the hero (title, facts, description, play, library and watched buttons), for
 * a series its seasons and the selected season's episodes, and the cast. Playing asks
 * [onNavigateToStreams] to open the streams route of the title or episode.
 */
@Composable
fun MetaDetailsScreen(
    onNavigateToStreams: (String) -> Unit,
    viewModel: MetaDetailsViewModel = hiltViewModel(),
    onNavigate: (String) -> Unit = onNavigateToStreams,
    detailReturnEpisodeFocusRequest: DetailReturnEpisodeFocusRequest? = null,
    onDetailReturnEpisodeFocusConsumed: () -> Unit = {}
) {
    // Every new state from the view model recomposes the whole screen; the branches below read
    // only this snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The effect is keyed on the message, so it restarts only when the value changes; the same
    // text set again without a different value in between shows no second toast.
    LaunchedEffect(uiState.userMessage) {
        val message = uiState.userMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        viewModel.onUserMessageShown()
    }
    val meta = uiState.meta
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
    ) {
        // A loaded meta wins over an error, so a failure after the title has loaded keeps the
        // content on screen; the error view appears only while there is no meta.
        when {
            meta != null -> MetaDetailsContent(
                uiState, meta, viewModel, onNavigateToStreams, onNavigate,
                detailReturnEpisodeFocusRequest, onDetailReturnEpisodeFocusConsumed
            )
            uiState.error != null -> Column(
                modifier = Modifier.align(Alignment.Center).padding(SysalinTheme.spacing.xxxl),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
            ) {
                // orEmpty only satisfies the type, because the delegated uiState cannot be
                // smart-cast; this branch runs only when error is not null.
                Text(
                    text = uiState.error.orEmpty(),
                    style = MaterialTheme.typography.bodyLarge,
                    color = SysalinTheme.colors.textSecondary
                )
                // The requester lives only while the error view is in composition, and it is
                // attached to the Retry button right below.
                val retryFocus = remember { FocusRequester() }
                Button(
                    onClick = viewModel::retry,
                    modifier = Modifier.focusRequester(retryFocus),
                    content = ComposableSingletonsCommentsSection.retryButtonContent
                )
                // Keyed on Unit, this runs once each time the error view enters composition, so a
                // remote user can press Retry at once; after a retry that fails again, no new
                // focus request is made while the branch stays composed.
                LaunchedEffect(Unit) { requestFocusAfterFrames(retryFocus) }
            }
            else -> LoadingIndicator(modifier = Modifier.align(Alignment.Center).size(64.dp))
        }
    }
}

@Composable
private fun MetaDetailsContent(
    uiState: MetaDetailsUiState,
    meta: Meta,
    viewModel: MetaDetailsViewModel,
    onNavigateToStreams: (String) -> Unit,
    onNavigate: (String) -> Unit,
    detailReturnEpisodeFocusRequest: DetailReturnEpisodeFocusRequest?,
    onDetailReturnEpisodeFocusConsumed: () -> Unit
) {
    // One list state serves the whole screen: the hero scrolls it to the top, the episodes effect
    // scrolls to index 2 and the comments effect scrolls to a computed index.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val posterCornerRadiusDp by viewModel.posterCardCornerRadiusDp.collectAsState()
    // Bumped when an episode is picked for comments; the bump restarts the effect that scrolls to
    // the comments item.
    val commentsEntryFocusToken = remember { mutableIntStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The play button's requester is the target of the first hero focus and of Up from the season
    // tabs.
    val heroPlayFocusRequester = remember { FocusRequester() }
    val seasonsFocusRequester = remember { FocusRequester() }
    val episodesFocusRequester = remember { FocusRequester() }
    val peopleFocusRequester = remember { FocusRequester() }
    // Set to true once any hero button gains focus, so requestHeroFocusWhenReady can tell whether
    // the hero already has focus.
    val initialHeroFocusRequested = remember { mutableStateOf(false) }
    // Only one of these is meant to be set at a time: the long-pressed episode opens the episode
    // overlay and the long-pressed season opens the season overlay, and either one blocks season
    // tab focus and enables the Back handler that clears both.
    val optionsEpisodeState = remember { mutableStateOf<Video?>(null) }
    val optionsSeasonState = remember { mutableStateOf<Int?>(null) }
    val isOverlayOpen = optionsEpisodeState.value != null || optionsSeasonState.value != null

    // A pending restore outlives the trip to the streams screen, so focus comes back to the
    // episode that was played.
    val pendingRestoreType = rememberSaveable { mutableStateOf(RestoreTarget.HERO) }
    // Each pending id pairs with pendingRestoreType; a reader acts on its id only when the type
    // names its section, and clears both once focus is back.
    val pendingRestoreEpisodeId = rememberSaveable { mutableStateOf<String?>(null) }
    val pendingRestoreCastPersonId = rememberSaveable { mutableStateOf<Int?>(null) }
    val pendingRestoreMoreLikeItemId = rememberSaveable { mutableStateOf<String?>(null) }
    val pendingRestoreCollectionItemId = rememberSaveable { mutableStateOf<String?>(null) }
    val pendingRestoreCompanyId = rememberSaveable { mutableStateOf<Int?>(null) }
    // Saveable so it survives the streams screen and a recreated activity; the lifecycle observer
    // clears it on the first resume after it was set.
    val restoreOnNextResume = rememberSaveable { mutableStateOf(false) }
    // Plain remember, so it starts at 0 again after recreation; restores wait until it is above 0,
    // which only a resume with restoreOnNextResume set brings about here.
    val restoreFocusToken = remember { mutableIntStateOf(0) }
    val initialDetailReturnFocusHandled = remember { mutableStateOf(false) }
    val consumeReturnEpisodeFocusOnClear = remember { mutableStateOf(false) }
    // The kind of screen is judged by whether seasons exist, not by meta.type; the watched button
    // further down checks both.
    val isSeries = uiState.seasons.isNotEmpty()
    val showImdbRatings = uiState.detailImdbRatingsVisibility == DetailImdbRatingsVisibility.SHOWN

    // Example: playing an episode sets restoreOnNextResume to true; when the screen resumes, the
    // flag goes back to false and the token goes from 0 to 1, which makes restoreEpisodeId
    // non-null for that episode and starts the cast row's restore effect.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && restoreOnNextResume.value) {
                restoreOnNextResume.value = false
                restoreFocusToken.intValue += 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect needs a disposal result as its last expression; it is built from the
        // same owner and observer that were just added.
        MetaDetailsScreenLifecycleDisposable(lifecycleOwner, observer)
    }
    // Back from the player, focus goes to the episode that played last.
    detailReturnEpisodeFocusEffect(
        isSeries, detailReturnEpisodeFocusRequest, meta, onDetailReturnEpisodeFocusConsumed, uiState.selectedSeason,
        viewModel::onSeasonSelected, uiState.seasons, listState, initialDetailReturnFocusHandled, initialHeroFocusRequested,
        consumeReturnEpisodeFocusOnClear, lifecycleOwner, restoreOnNextResume, restoreFocusToken, pendingRestoreType,
        pendingRestoreEpisodeId, pendingRestoreCastPersonId, pendingRestoreMoreLikeItemId, pendingRestoreCollectionItemId,
        pendingRestoreCompanyId
    )
    // No part of the screen asks for a hero restore yet: the hero takes focus when the screen opens.
    heroRestoreEffect(
        0, lifecycleOwner, restoreOnNextResume, pendingRestoreType, pendingRestoreEpisodeId, pendingRestoreCastPersonId,
        pendingRestoreMoreLikeItemId, pendingRestoreCollectionItemId, pendingRestoreCompanyId, restoreFocusToken
    )
    // Restarts when another title's meta arrives. A pending HERO restore is passed as null, so
    // only a pending episode or cast target reaches the function as a reason not to take focus.
    LaunchedEffect(meta.id) {
        requestHeroFocusWhenReady(
            isTrailerPlaying = false,
            initialHeroFocusRequested = initialHeroFocusRequested,
            pendingRestoreType = pendingRestoreType.value.takeUnless { it == RestoreTarget.HERO },
            pendingRestoreEpisodeId = pendingRestoreEpisodeId.value,
            heroPlayFocusRequester = heroPlayFocusRequester
        )
    }

    // The restore target is recorded before navigating, so the saved state already names the
    // episode when the streams screen opens.
    val playEpisode: (Video) -> Unit = { video ->
        pendingRestoreType.value = RestoreTarget.EPISODE
        pendingRestoreEpisodeId.value = video.id
        restoreOnNextResume.value = true
        onNavigateToStreams(streamRoute(meta, video))
    }
    // Plays the next episode only if its id is among the meta's episodes; otherwise, or when
    // nothing is next, it opens the title's own streams route and records no restore target.
    // Example: a nextVideoId missing from the episode list falls back to the title route.
    val onPlay: () -> Unit = {
        val next = uiState.nextToWatch
        val video = next?.nextVideoId?.let { id -> episodeVideos(meta).firstOrNull { it.id == id } }
        if (video != null) playEpisode(video) else onNavigateToStreams(streamRoute(meta, null))
    }

    // Closes the season overlay and the episode overlay together.
    BackHandler(enabled = isOverlayOpen) {
        optionsEpisodeState.value = null
        optionsSeasonState.value = null
    }
    // Composed after the overlay handler, so when both are enabled the trailer handler, registered
    // last, takes Back first.
    BackHandler(enabled = uiState.isTrailerPlaying) { viewModel.setTrailerPlaying(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // The poster is the backdrop when the title has no background image.
        AsyncImage(
            model = meta.background ?: meta.poster,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // The scrim runs from the opaque background colour on the left to 55% alpha on the right,
        // behind the hero text, which takes 62% of the width.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(SysalinTheme.colors.background, SysalinTheme.colors.background.copy(alpha = 0.55f))
                    )
                )
        )
        // Item order is fixed: hero, seasons and episodes (series only), companies, people,
        // related, comments; the scroll to index 2 and the comments index depend on it.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().testTag(MetaDetailsTestTags.LIST),
            contentPadding = PaddingValues(bottom = SysalinTheme.spacing.xxxl),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
        ) {
            // Always item 0; its focus callback scrolls the list back to the top.
            item(key = "hero") {
                HeroSection(
                    meta = meta,
                    uiState = uiState,
                    isSeries = isSeries,
                    playFocusRequester = heroPlayFocusRequester,
                    onHeroFocused = {
                        initialHeroFocusRequested.value = true
                        // The hero scrolls nothing into view; the list goes back to its top.
                        coroutineScope.launch { scrollListToTop(listState) }
                    },
                    onPlay = onPlay,
                    onTrailer = { viewModel.setTrailerPlaying(true) },
                    onToggleLibrary = viewModel::toggleLibrary,
                    onMarkWatched = viewModel::markMovieWatched
                )
            }
            // The seasons item is index 1 and the episodes item index 2 whenever they exist.
            if (isSeries) {
                item(key = "seasons") {
                    SeasonTabsRow(
                        seasons = uiState.seasons,
                        selectedSeason = uiState.selectedSeason,
                        focusRequester = seasonsFocusRequester,
                        upFocusRequester = heroPlayFocusRequester,
                        downFocusRequester = episodesFocusRequester,
                        isFocusEnabled = !isOverlayOpen,
                        onSeasonSelected = viewModel::onSeasonSelected,
                        onSeasonLongPress = { optionsSeasonState.value = it }
                    )
                }
                // The whole row is a single list item, so scrolling to index 2 brings every
                // episode of the selected season at once.
                item(key = "episodes") {
                    val episodes = uiState.episodesForSeason
                    // An episode is restored only after a resume has bumped the token and only
                    // when the pending target is an episode; otherwise this stays null.
                    val restoreEpisodeId = pendingRestoreEpisodeId.value.takeIf {
                        pendingRestoreType.value == RestoreTarget.EPISODE && restoreFocusToken.intValue > 0
                    }
                    // Remembered inside the item, so the map lasts as long as the episodes item
                    // stays composed and is handed to the row content.
                    val episodeFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
                    // Once the row reports the episode refocused, the pending target goes back to
                    // HERO; the return-episode request from the player is consumed only when the
                    // return effect has set consumeReturnEpisodeFocusOnClear.
                    val itemContent = EpisodesRowItemContent(
                        // With IMDb ratings hidden the cards show none (a card falls back to its episode's own).
                        items = if (showImdbRatings) episodes else episodes.map { it.copy(rating = null) },
                        episodeProgressMap = uiState.episodeProgressMap,
                        episodeRatings = if (showImdbRatings) uiState.episodeRatings else emptyMap(),
                        watchedEpisodes = uiState.watchedEpisodes,
                        showEpisodeOptions = true,
                        restoreEpisodeId = restoreEpisodeId,
                        onRestoreFocusHandled = {
                            pendingRestoreType.value = RestoreTarget.HERO
                            pendingRestoreEpisodeId.value = null
                            if (consumeReturnEpisodeFocusOnClear.value) {
                                // The flag is cleared before the callback, so a second report of a
                                // handled restore does not consume another request.
                                consumeReturnEpisodeFocusOnClear.value = false
                                onDetailReturnEpisodeFocusConsumed()
                            }
                        },
                        blurUnwatchedEpisodes = uiState.blurUnwatchedEpisodes,
                        isOverlayOpen = isOverlayOpen,
                        cardMetrics = EpisodeCardMetrics(),
                        upFocusRequester = seasonsFocusRequester,
                        downFocusRequester = peopleFocusRequester,
                        episodeFocusRequesters = episodeFocusRequesters,
                        onEpisodeClick = playEpisode,
                        optionsEpisodeState = optionsEpisodeState,
                        onEpisodeFocused = viewModel::onEpisodeFocused
                    )
                    // Keyed on the restore id; when that episode is in the selected season, the
                    // list scrolls to item 2, the episodes row, so it is on screen. An id from
                    // another season gives index -1 and nothing scrolls.
                    LaunchedEffect(restoreEpisodeId) {
                        val index = episodes.indexOfFirst { it.id == restoreEpisodeId }
                        if (index >= 0) listState.scrollToItem(2)
                    }
                    // Down from the season tabs lands on this requester; focusGroup keeps left and
                    // right moves within the episodes.
                    LazyRow(
                        modifier = Modifier.focusRequester(episodesFocusRequester).focusGroup(),
                        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
                        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
                    ) {
                        // Keys and content types come from the episode ids through helper objects,
                        // so a card keeps its state while the list around it changes.
                        items(
                            count = episodes.size,
                            key = EpisodesRowKey({ it.id }, episodes),
                            contentType = EpisodesRowContentType({ "episode" }, episodes)
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
            // Present only with companies, and it moves every later item down by one, which the
            // comments index counts.
            if (uiState.companies.isNotEmpty()) {
                item(key = "companies") {
                    // The route carries the kind's enum name, the id and the display name of the
                    // clicked company or network.
                    CompanyLinksRow(uiState.companies) { ref ->
                        onNavigate(Screen.TmdbEntityBrowse.createRoute(ref.kind.name, ref.id, ref.name))
                    }
                }
            }
            // This item is always added, even when PeopleSection draws nothing because it has no
            // tabs, so the comments index always counts it.
            item(key = "people") {
                PeopleSection(
                    meta = meta,
                    uiState = uiState,
                    focusRequester = peopleFocusRequester,
                    restoreFocusToken = restoreFocusToken.intValue,
                    pendingRestoreType = pendingRestoreType.value,
                    restorePersonId = pendingRestoreCastPersonId.value,
                    onCastMemberClick = { member ->
                        member.tmdbId?.let { personId ->
                            pendingRestoreType.value = RestoreTarget.CAST_MEMBER
                            // Only members with a TMDB id reach this point; the others do nothing
                            // on click.
                            pendingRestoreCastPersonId.value = personId
                            restoreOnNextResume.value = true
                            // The restore target and the resume flag are set first, so coming back
                            // from the person's page refocuses this member.
                            onNavigate(Screen.CastDetail.createRoute(personId))
                        }
                    },
                    onRestoreFocusHandled = {
                        pendingRestoreType.value = RestoreTarget.HERO
                        pendingRestoreCastPersonId.value = null
                    },
                    onTitleClick = { item -> onNavigate(Screen.Detail.createRoute(item.id, item.apiType)) },
                    onTitleLongPress = viewModel::showPosterOptions,
                    posterCornerRadiusDp = posterCornerRadiusDp
                )
            }
            // Present only with related titles, and it adds one to the comments index.
            if (uiState.relatedItems.isNotEmpty()) {
                item(key = "related") {
                    RelatedSection(uiState.relatedItems, uiState.relatedWatched, viewModel::showPosterOptions) { item -> onNavigate(Screen.Detail.createRoute(item.id, item.apiType)) }
                }
            }
            // Comments are the last item; their index is worked out from the items that precede
            // them.
            if (uiState.comments.enabled) {
                item(key = "comments") {
                    // Picking an episode bumps the comments focus token as well as switching the
                    // comments, so the list scrolls back to the comments item.
                    CommentsSection(
                        state = uiState.comments,
                        episodes = episodeVideos(meta),
                        onShowTitle = { viewModel.showCommentsFor(null) },
                        onPickEpisode = { video ->
                            viewModel.showCommentsFor(video)
                            commentsEntryFocusToken.intValue += 1
                        },
                        onRetry = viewModel::retryComments
                    )
                }
            }
        }
        // Back from the episode picker, the list shows the comments of the episode picked.
        LaunchedEffect(commentsEntryFocusToken.intValue) {
            // Hero and people always count as 2, then seasons and episodes add 2, companies 1 and
            // related 1. Example: a series with companies and no related titles gives 2+2+1+0 = 5,
            // the comments item at index 5. The index is taken from the state at the time the
            // token changes.
            val commentsItemIndex = 2 + (if (isSeries) 2 else 0) + (if (uiState.companies.isNotEmpty()) 1 else 0) +
                (if (uiState.relatedItems.isNotEmpty()) 1 else 0)
            scrollToCommentsEntry(uiState.comments.enabled, listState, commentsItemIndex, commentsEntryFocusToken.intValue)
        }

        // An episode counts as watched if its season and episode pair is marked watched or its
        // progress is completed; a missing season or episode counts as 0 in the pair.
        optionsEpisodeState.value?.let { video ->
            val key = (video.season ?: 0) to (video.episode ?: 0)
            val watched = key in uiState.watchedEpisodes || uiState.episodeProgressMap[key]?.isCompleted() == true
            val close = { optionsEpisodeState.value = null }
            OptionsOverlay(
                style = uiState.episodeOptionsOverlayStyle,
                title = listOf(episodeNumberLabel(video), video.title).joinToString("  "),
                actions = buildList {
                    // Each action closes the overlay before it acts, so the overlay is gone before
                    // the next screen or the watched change.
                    add(EpisodeOverlayAction(stringResource(R.string.detail_btn_play)) { close(); playEpisode(video) })
                    // Disabled while a watched change for the same episode is still pending, so it
                    // cannot be toggled twice at once.
                    add(
                        EpisodeOverlayAction(
                            label = stringResource(if (watched) R.string.detail_episode_mark_unwatched else R.string.detail_btn_mark_watched),
                            enabled = viewModel.episodePendingKey(video) !in uiState.episodeWatchedPendingKeys
                        ) { close(); viewModel.toggleEpisodeWatched(video) }
                    )
                    // Offered only from the second episode on; episode 1 has no earlier episodes
                    // to mark.
                    if ((video.episode ?: 0) > 1) {
                        add(EpisodeOverlayAction(stringResource(R.string.detail_episode_mark_previous_watched)) {
                            close(); viewModel.onMarkPreviousEpisodesWatched(video)
                        })
                    }
                    // An episode with a season also gets its season's actions below its own, each
                    // of them closing the episode overlay.
                    video.season?.let { season -> addAll(seasonActions(season, uiState, viewModel, close)) }
                }
            )
        }
        // The season overlay uses the same actions as the season part of the episode overlay,
        // closed by clearing the long-pressed season.
        optionsSeasonState.value?.let { season ->
            OptionsOverlay(
                style = uiState.episodeOptionsOverlayStyle,
                title = seasonLabel(season),
                actions = seasonActions(season, uiState, viewModel) { optionsSeasonState.value = null }
            )
        }
        // Shown while the view model holds a list picker state; saving or dismissing it clears
        // that state and the dialog goes away.
        uiState.listPicker?.let { LibraryListPickerDialog(it, viewModel) }
        // Copied to a local so the null check allows a smart cast in the next line.
        val trailer = uiState.trailer
        // Drawn last, so the trailer lies over the list and every overlay.
        if (uiState.isTrailerPlaying && trailer != null) SharedTrailerOverlay(trailer)
    }
}

/**
 * Marking a season watched or unwatched is always offered; marking earlier seasons needs a season
 * above 1 and at least one season in 1 until season. Example: seasons [0, 1, 2] at season 2 offer
 * it, while seasons [0, 3] at season 3 do not, since specials (0) are not counted.
 */
@Composable
private fun seasonActions(
    season: Int,
    uiState: MetaDetailsUiState,
    viewModel: MetaDetailsViewModel,
    close: () -> Unit
): List<EpisodeOverlayAction> = buildList {
    add(EpisodeOverlayAction(stringResource(R.string.detail_season_mark_watched)) { close(); viewModel.onMarkSeasonWatched(season) })
    add(EpisodeOverlayAction(stringResource(R.string.detail_season_mark_unwatched)) { close(); viewModel.onMarkSeasonUnwatched(season) })
    if (season > 1 && uiState.seasons.any { it in 1 until season }) {
        add(EpisodeOverlayAction(stringResource(R.string.detail_season_mark_previous_watched)) {
            close(); viewModel.onMarkPreviousSeasonsWatched(season)
        })
    }
}

/**
 * Season 0 is labelled as specials and any other number as its season.
 */
@Composable
private fun seasonLabel(season: Int): String =
    if (season == 0) stringResource(R.string.episodes_specials) else stringResource(R.string.episodes_season, season)

/**
 * Focusing any hero button reports onHeroFocused, which the content uses to mark the first focus
 * done and to scroll to the top.
 */
@Composable
private fun HeroSection(
    meta: Meta,
    uiState: MetaDetailsUiState,
    isSeries: Boolean,
    playFocusRequester: FocusRequester,
    onHeroFocused: () -> Unit,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    onToggleLibrary: () -> Unit,
    onMarkWatched: () -> Unit
) {
    // The responder keeps focus changes inside the hero from scrolling the list, and the column
    // takes 62% of the width next to the scrim.
    Column(
        modifier = Modifier
            .bringIntoViewResponder(remember { MetaDetailsHeroNoScrollResponder() })
            .fillMaxWidth(0.62f)
            .padding(start = SysalinTheme.spacing.xxxl, end = SysalinTheme.spacing.xxxl, top = SysalinTheme.spacing.xxxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // The logo is drawn only when the meta has one; the name is shown below it either way.
        if (meta.logo != null) {
            AsyncImage(
                model = meta.logo,
                contentDescription = meta.name,
                contentScale = ContentScale.Fit,
                alignment = Alignment.CenterStart,
                modifier = Modifier.height(72.dp).fillMaxWidth()
            )
        }
        Text(
            text = meta.name,
            style = MaterialTheme.typography.headlineMedium,
            color = SysalinTheme.colors.textPrimary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Null facts drop out. Example: release "2019", runtime "120 min", genres Drama and Crime
        // and rating 7.0 join to "2019  ·  120 min  ·  Drama, Crime  ·  IMDb 7.0". Only the first
        // three genres are used, and the rating is formatted with the default locale.
        val facts = listOfNotNull(
            meta.releaseInfo,
            meta.runtime,
            meta.genres.take(3).takeIf { it.isNotEmpty() }?.joinToString(", "),
            meta.imdbRating?.takeIf { uiState.detailImdbRatingsVisibility == DetailImdbRatingsVisibility.SHOWN }?.let { "IMDb %.1f".format(it) }
        )
        if (facts.isNotEmpty()) {
            Text(
                text = facts.joinToString("  ·  "),
                style = MaterialTheme.typography.labelLarge,
                color = SysalinTheme.colors.textSecondary
            )
        }
        // Both conditions are needed: ratings loaded from MDBList and the overall ratings setting
        // turned on.
        if (uiState.mdbListRatings.isNotEmpty() && uiState.overallRatingsVisibility.showRatings) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md), verticalAlignment = Alignment.CenterVertically) {
                uiState.mdbListRatings.forEach { (source, rating) -> MDBListRatingChip(source, rating) }
            }
        }
        // The description is cut to three lines with an ellipsis.
        meta.description?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.textSecondary,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
        // focusGroup keeps left and right moves among the hero buttons.
        Row(
            modifier = Modifier.padding(top = SysalinTheme.spacing.sm).focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            val next = uiState.nextToWatch
            val resume = next?.resumeProgress
            // Checked in order: a next episode with resume progress shows resume, a next episode
            // alone shows play with its number, then the title's own progress shows resume, and
            // anything else shows plain play.
            val playLabel = when {
                next?.nextSeason != null && next.nextEpisode != null && resume != null ->
                    stringResource(R.string.detail_btn_resume_episode, next.nextSeason, next.nextEpisode)
                next?.nextSeason != null && next.nextEpisode != null ->
                    stringResource(R.string.detail_btn_play_episode, next.nextSeason, next.nextEpisode)
                uiState.titleProgress?.isInProgress() == true -> stringResource(R.string.detail_btn_resume)
                else -> stringResource(R.string.detail_btn_play)
            }
            // The only primary button; it carries the requester that first focus and Up from the
            // seasons go to.
            HeroButton(
                text = playLabel,
                onClick = onPlay,
                primary = true,
                modifier = Modifier
                    .focusRequester(playFocusRequester)
                    .testTag(MetaDetailsTestTags.PLAY),
                onFocused = onHeroFocused
            )
            // Shown only when the setting allows it and a trailer is known.
            if (uiState.trailerButtonEnabled && uiState.trailer != null) {
                HeroButton(text = stringResource(R.string.detail_btn_trailer), onClick = onTrailer, onFocused = onHeroFocused)
            }
            // The label follows isInLibrary; the click goes straight to the view model's
            // toggleLibrary.
            HeroButton(
                text = stringResource(
                    if (uiState.isInLibrary) R.string.detail_btn_remove_from_library else R.string.detail_btn_add_to_library
                ),
                onClick = onToggleLibrary,
                modifier = Modifier.testTag(MetaDetailsTestTags.LIBRARY),
                onFocused = onHeroFocused
            )
            // Only a movie, with no seasons and a type other than SERIES, gets the button; once it
            // is watched, the click does nothing, so this button cannot unmark it. A watched
            // series shows plain text instead.
            if (!isSeries && meta.type != ContentType.SERIES) {
                HeroButton(
                    text = stringResource(if (uiState.isMovieWatched) R.string.detail_btn_watched else R.string.detail_btn_mark_watched),
                    onClick = { if (!uiState.isMovieWatched) onMarkWatched() },
                    modifier = Modifier.testTag(MetaDetailsTestTags.WATCHED),
                    onFocused = onHeroFocused
                )
            } else if (uiState.isSeriesWatched) {
                Text(
                    text = stringResource(R.string.detail_btn_watched),
                    style = MaterialTheme.typography.labelLarge,
                    color = SysalinTheme.colors.textTertiary,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }
        // The line appears only while the state holds a prefetch signal.
        uiState.heroSource?.let { HeroSourceLine(it) }
    }
}

/** The source auto-play would open: a spinner until it is ready, then its resolution, size and badges. */
@Composable
private fun HeroSourceLine(signal: SourcePrefetchSignal) {
    // Shows a spinner until the phase is READY, next to whatever facts are already known. Example:
    // a resolution of 2160 and a size give "2160p  ·  <size in MB>", followed by any badge labels;
    // with no facts and no badges, only the spinner is left.
    Row(
        modifier = Modifier.testTag(MetaDetailsTestTags.HERO_SOURCE),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (signal.phase != SourcePrefetchPhase.READY) LoadingIndicator(Modifier.size(20.dp))
        val context = LocalContext.current
        val size = signal.facts?.sizeBytes?.let { formatMB(context, it) }
        val labels = listOfNotNull(signal.facts?.resolution?.let { "${it}p" }, size) + signal.badges.map { it.label }
        if (labels.isNotEmpty()) {
            Text(
                text = labels.joinToString("  ·  "),
                style = MaterialTheme.typography.labelLarge,
                color = SysalinTheme.colors.textSecondary
            )
        }
    }
}

/**
 * onFocused runs each time the button gains focus, not just the first time.
 */
@Composable
private fun HeroButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primary: Boolean = false,
    onFocused: () -> Unit
) {
    // Primary and plain buttons differ only while unfocused; focused, both use the secondary
    // colours and grow to 1.05.
    Button(
        onClick = onClick,
        modifier = modifier.onFocusChanged { if (it.isFocused) onFocused() },
        colors = ButtonDefaults.colors(
            containerColor = if (primary) SysalinTheme.colors.primary else SysalinTheme.colors.backgroundCard,
            contentColor = if (primary) SysalinTheme.colors.onSecondary else SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ButtonDefaults.scale(focusedScale = 1.05f)
    ) {
        Text(text = text)
    }
}

/**
 * The seasons of a series as selectable tabs; focus comes in on the selected one, and focusing
 * another tab selects its season.
 */
@Composable
private fun SeasonTabsRow(
    seasons: List<Int>,
    selectedSeason: Int,
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    isFocusEnabled: Boolean,
    onSeasonSelected: (Int) -> Unit,
    onSeasonLongPress: (Int) -> Unit
) {
    // Both states are handed to SeasonTabItem; a season put in pendingSeason is selected by the
    // effect below instead of inside the tab's own callback.
    val suppressFocusSwitch = remember { mutableStateOf(false) }
    val pendingSeason = remember { mutableStateOf<Int?>(null) }
    // The value is cleared before selecting, so pending the same season again later changes the
    // key from null and runs the effect again.
    LaunchedEffect(pendingSeason.value) {
        val season = pendingSeason.value ?: return@LaunchedEffect
        pendingSeason.value = null
        onSeasonSelected(season)
    }
    // Style and border are read once here and passed to each tab.
    val tabTextStyle = MaterialTheme.typography.labelLarge
    val tabBorder = CardDefaults.border(focusedBorder = Border.None)
    val itemContent = SeasonTabItem(
        items = seasons,
        selectedSeason = selectedSeason,
        selectedTabFocusRequester = focusRequester,
        isFocusEnabled = isFocusEnabled,
        downFocusRequester = downFocusRequester,
        upFocusRequester = upFocusRequester,
        onSeasonLongPress = onSeasonLongPress,
        tabShape = RoundedCornerShape(SysalinTheme.radii.full),
        onSeasonSelected = onSeasonSelected,
        tabScale = CardDefaults.scale(focusedScale = 1.05f),
        tabBorder = tabBorder,
        suppressFocusSwitch = suppressFocusSwitch,
        pendingSeason = pendingSeason,
        tabTextStyle = tabTextStyle
    )
    // focusGroup keeps left and right moves within the season tabs.
    LazyRow(
        modifier = Modifier.focusGroup(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Keys are the season numbers themselves, so each season must appear only once in the
        // list.
        items(
            count = seasons.size,
            key = SeasonTabsKeyLookup({ it }, seasons),
            contentType = SeasonTabsContentTypeLookup(SeasonTabsNoContentType, seasons)
        ) { index -> with(itemContent) { Item(index) } }
    }
}

/** The cast, and for a series with rated episodes the episode ratings, as tabs. */
@Composable
private fun PeopleSection(
    meta: Meta,
    uiState: MetaDetailsUiState,
    focusRequester: FocusRequester,
    restoreFocusToken: Int,
    pendingRestoreType: RestoreTarget?,
    restorePersonId: Int?,
    onCastMemberClick: (MetaCastMember) -> Unit,
    onRestoreFocusHandled: () -> Unit,
    onTitleClick: (MetaPreview) -> Unit,
    onTitleLongPress: (MetaPreview) -> Unit,
    posterCornerRadiusDp: Int
) {
    // The episodes come from the meta, so the ratings tab can appear even before the ratings from
    // the state arrive.
    val episodes = episodeVideos(meta)
    // Tabs keep this order: cast, ratings, more like this, collection. Ratings need IMDb ratings
    // shown, a series and at least one rating from the episodes or from the state.
    val visibleTabs = buildList {
        if (meta.cast.isNotEmpty()) add(PeopleSectionTab.CAST)
        if (uiState.detailImdbRatingsVisibility == DetailImdbRatingsVisibility.SHOWN && uiState.seasons.isNotEmpty() &&
            (episodes.any { it.rating != null } || uiState.episodeRatings.isNotEmpty())
        ) {
            add(PeopleSectionTab.RATINGS)
        }
        if (uiState.moreLikeThis.isNotEmpty()) add(PeopleSectionTab.MORE_LIKE_THIS)
        if (uiState.collectionItems.isNotEmpty()) add(PeopleSectionTab.COLLECTION)
    }
    // With no tabs, the section draws nothing, though its list item still exists.
    if (visibleTabs.isEmpty()) return
    // Starts on the first visible tab; activePeopleTabEffect and the restore sync below get the
    // visible tabs together with this state.
    val activeTab = remember { mutableStateOf(visibleTabs.first()) }
    activePeopleTabEffect(visibleTabs, activeTab)
    // Runs again on each restore token, so a pending cast restore can set the tab before the cast
    // row looks for the person.
    LaunchedEffect(restoreFocusToken) {
        syncPeopleTabToRestoreTarget(restoreFocusToken, pendingRestoreType, activeTab, visibleTabs)
    }
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
        LazyRow(
            modifier = Modifier.focusRequester(focusRequester).focusGroup(),
            contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            // Tabs are keyed by enum name, and a click only switches the active tab.
            items(visibleTabs, key = { it.name }) { tab ->
                SysalinSurfaceButton(
                    onClick = { activeTab.value = tab },
                    selected = tab == activeTab.value,
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(SysalinTheme.radii.full),
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = when (tab) {
                            // RATINGS takes the else branch here, as it does in the content below.
                            PeopleSectionTab.CAST -> stringResource(R.string.detail_cast_title)
                            PeopleSectionTab.MORE_LIKE_THIS -> stringResource(R.string.tmdb_more_like_this_title)
                            PeopleSectionTab.COLLECTION -> uiState.collectionTitle.orEmpty()
                            else -> stringResource(R.string.detail_ratings_title)
                        },
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
        // CAST and any tab not listed fall to the cast row.
        when (activeTab.value) {
            // Loading and error are fixed off, and the title is empty because the tab already
            // names the section.
            PeopleSectionTab.RATINGS -> EpisodeRatingsSection(
                episodes = episodes,
                ratings = uiState.episodeRatings,
                isLoading = false,
                error = null,
                title = ""
            )
            PeopleSectionTab.MORE_LIKE_THIS -> TitlesRow(uiState.moreLikeThis, onTitleClick, onTitleLongPress, posterCornerRadiusDp)
            PeopleSectionTab.COLLECTION -> TitlesRow(uiState.collectionItems, onTitleClick, onTitleLongPress, posterCornerRadiusDp)
            else -> CastRow(
                cast = meta.cast,
                restorePersonId = restorePersonId.takeIf { pendingRestoreType == RestoreTarget.CAST_MEMBER },
                restoreFocusToken = restoreFocusToken,
                onCastMemberClick = onCastMemberClick,
                onRestoreFocusHandled = onRestoreFocusHandled
            )
        }
    }
}

/**
 * Refocuses a person only from a restore: the cast section passes a restorePersonId only when the
 * pending target is a cast member.
 */
@Composable
private fun CastRow(
    cast: List<MetaCastMember>,
    restorePersonId: Int?,
    restoreFocusToken: Int,
    onCastMemberClick: (MetaCastMember) -> Unit,
    onRestoreFocusHandled: () -> Unit
) {
    val firstItemFocusRequester = remember { FocusRequester() }
    val restoreFocusRequester = remember { FocusRequester() }
    val itemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Keyed on the person id, so a new restore target starts the pending flag again, true only
    // when there is an id.
    val restorePending = remember(restorePersonId) { mutableStateOf(restorePersonId != null) }
    // Back from a person's page, focus returns to their card.
    LaunchedEffect(restoreFocusToken, restorePersonId) {
        // Needs both a resume bump of the token and an id; on first display with token 0, nothing
        // takes focus.
        if (restoreFocusToken > 0 && restorePersonId != null) requestFocusAfterFrames(restoreFocusRequester)
    }
    // No leading cast and an empty focus modifier are passed; cards are 110 dp wide with a 140 dp
    // image, and focusing a member does nothing extra.
    val itemContent = CastSectionItemContent(
        items = cast,
        restorePersonId = restorePersonId,
        leadingCast = emptyList(),
        restoreFocusRequester = restoreFocusRequester,
        firstItemFocusRequester = firstItemFocusRequester,
        standardGap = SysalinTheme.spacing.lg,
        itemFocusRequesters = itemFocusRequesters,
        itemFocusPropertiesModifier = Modifier,
        itemWidth = 110.dp,
        cardSize = 140.dp,
        onCastMemberFocused = {},
        restoreFocusToken = restoreFocusToken,
        onRestoreFocusHandled = onRestoreFocusHandled,
        // Members TMDB knows open their page.
        onCastMemberClick = onCastMemberClick,
        restorePendingDelegate = restorePending
    )
    // focusGroup keeps left and right moves within the cast.
    LazyRow(
        modifier = Modifier.focusGroup(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl)
    ) {
        // Keys combine position and name, such as "cast:3:<name>", so two members with the same
        // name still get different keys.
        items(
            count = cast.size,
            key = IndexedItemKey({ index, member -> "cast:$index:${member.name}" }, cast),
            contentType = IndexedItemContentType(cast)
        ) { index -> itemContent(this, index) }
    }
}

/** Titles from TMDB (more like this, the collection) as cards; a card opens the title, a long press its options. */
@Composable
private fun TitlesRow(titles: List<MetaPreview>, onTitleClick: (MetaPreview) -> Unit, onTitleLongPress: (MetaPreview) -> Unit, cornerRadiusDp: Int) {
    // focusGroup keeps left and right moves within these titles.
    LazyRow(
        modifier = Modifier.focusGroup(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        // Keyed by title id, which must be unique within the row.
        items(titles, key = { it.id }) { item ->
            GridContentCard(
                item = item,
                onClick = { onTitleClick(item) },
                posterCardStyle = PosterCardStyle.Default.copy(cornerRadius = cornerRadiusDp.dp),
                onLongPress = { onTitleLongPress(item) }
            )
        }
    }
}

/** The networks and production companies the title links to; each opens its titles. */
@Composable
private fun CompanyLinksRow(companies: List<TmdbEntityRef>, onClick: (TmdbEntityRef) -> Unit) {
    // focusGroup keeps left and right moves within the company links.
    LazyRow(
        modifier = Modifier.focusGroup(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // The key pairs kind and id, so a network and a company with the same id stay apart;
        // focusing a link does not scroll the list the way the hero buttons do.
        items(companies, key = { "${it.kind}:${it.id}" }) { ref ->
            HeroButton(text = ref.name, onClick = { onClick(ref) }, onFocused = {})
        }
    }
}

/**
 * The actions of an episode or a season over the screen, as a side panel or a dialog in its
 * middle ([style]); Back closes it.
 */
@Composable
private fun OptionsOverlay(style: EpisodeOptionsOverlayStyle, title: String, actions: List<EpisodeOverlayAction>) {
    // PANEL puts a full-height panel on the right edge with square corners; any other style shows
    // a centered dialog with rounded corners.
    val panel = style == EpisodeOptionsOverlayStyle.PANEL
    val firstFocus = remember { FocusRequester() }
    // The select press that opened the panel (a long press) must not also press its first action.
    val acceptsSelectKey = remember { mutableStateOf(false) }
    // Keyed on the title, so opening the overlay for another episode or season focuses its first
    // action again; every caller passes at least two actions, so the first requester is always
    // attached.
    LaunchedEffect(title) { requestFocusAfterFrames(firstFocus) }
    // The half-black scrim covers the whole screen behind the actions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = if (panel) Alignment.CenterEnd else Alignment.Center
    ) {
        // The key filter sits on the column, so it sees select keys before any of the buttons
        // inside it.
        Column(
            modifier = Modifier
                .then(if (panel) Modifier.fillMaxHeight() else Modifier)
                .width(360.dp)
                .background(SysalinTheme.colors.backgroundElevated, RoundedCornerShape(if (panel) 0.dp else SysalinTheme.radii.lg))
                .padding(SysalinTheme.spacing.xl)
                .onPreviewKeyEvent(EpisodeOptionsSelectKeyFilter(acceptsSelectKey))
                .focusGroup()
                .testTag(MetaDetailsTestTags.EPISODE_OPTIONS),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = SysalinTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(bottom = SysalinTheme.spacing.md)
            )
            // Only the first button takes the requester; disabled buttons are still drawn, and
            // they do not grow when focused.
            actions.forEachIndexed { index, action ->
                Button(
                    onClick = action.onClick,
                    enabled = action.enabled,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier),
                    colors = ButtonDefaults.colors(
                        containerColor = SysalinTheme.colors.backgroundCard,
                        contentColor = SysalinTheme.colors.textPrimary,
                        focusedContainerColor = SysalinTheme.colors.secondary,
                        focusedContentColor = SysalinTheme.colors.onSecondary
                    ),
                    scale = ButtonDefaults.scale(focusedScale = 1f)
                ) {
                    // Full width so the label sits at the start of the wide button.
                    Text(text = action.label, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/** The streams route of [meta], or of its episode [video]. */
private fun streamRoute(meta: Meta, video: Video?): String = Screen.Stream.createRoute(
    videoId = video?.id ?: meta.id,
    contentType = meta.apiType,
    title = meta.name,
    contentName = meta.name,
    poster = meta.poster,
    backdrop = meta.background,
    logo = meta.logo,
    season = video?.season,
    episode = video?.episode,
    episodeTitle = video?.title,
    year = meta.releaseInfo?.take(4),
    contentId = meta.id,
    isSeries = meta.type == ContentType.SERIES || video != null
)

/** One MDBList rating: its source's logo (named for the reader) and the value. */
@Composable
private fun MDBListRatingChip(source: MDBListRatingSource, rating: Double) {
    // Merging descendants makes a screen reader announce the source name and the value as one
    // item.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(model = source.logo(), contentDescription = source.label, modifier = Modifier.height(18.dp))
        // Whole numbers drop the decimals, so 72.0 shows "72" while 6.8 shows "6.8", formatted
        // with the default locale.
        Text(
            text = if (rating % 1.0 == 0.0) rating.toInt().toString() else "%.1f".format(rating),
            style = MaterialTheme.typography.labelLarge,
            color = SysalinTheme.colors.textPrimary
        )
    }
}

/**
 * The when covers every source with no else, so a new enum value will not compile until it gets a
 * logo; six sources use raw resources and two use drawables, all passed to AsyncImage as resource
 * ids.
 */
private fun MDBListRatingSource.logo(): Int = when (this) {
    MDBListRatingSource.IMDB -> R.raw.imdb_logo_2016
    MDBListRatingSource.TMDB -> R.raw.mdblist_tmdb
    MDBListRatingSource.TOMATOES -> R.raw.mdblist_tomatoes
    MDBListRatingSource.METACRITIC -> R.drawable.mdblist_metacritic
    MDBListRatingSource.TRAKT -> R.raw.mdblist_trakt
    MDBListRatingSource.LETTERBOXD -> R.raw.mdblist_letterboxd
    MDBListRatingSource.AUDIENCE -> R.drawable.mdblist_audience
    MDBListRatingSource.MAL -> R.raw.mdblist_mal
}
