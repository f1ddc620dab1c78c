/*
 * Shows one AioPlay item's details and starts its playback. The item is first taken from the
 * home's loaded grid items, or built bare from the id and type. An effect keyed on that item and a
 * retry counter then loads the full details through loadDetails into local state. Play calls
 * startPlayback, then opens the player route with the session's URL and headers plus episode data
 * read from the loaded videos, and then hands a heartbeat to the view model. When this screen is
 * composed again after the player, any open playback session is finished.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.launch

/**
 * An item's details: its art, name and description, then Play, or for a series its episodes
 * ("S01E02  Title"), each of which plays. Playing opens a playback session and hands its URL and
 * headers to the player route; a heartbeat keeps the session alive until the player is left (or
 * a heartbeat fails, which ends it and goes back to the AioPlay home).
 */
@Composable
fun AioPlayDetailsScreen(
    itemType: String,
    itemId: String,
    navController: NavHostController,
    viewModel: AioPlayViewModel
) {
    val state by viewModel.uiState.collectAsState()
    // The item as the grid showed it; its art stands in for what the details lack.
    val series = remember(itemType, itemId) {
        // The lookup runs once per type and id, so later changes to the grid never replace this
        // item. With no match, the name is empty and all art is null until the details arrive.
        state.items.firstOrNull { it.id == itemId && it.type == itemType }
            ?: AioPlayItem(itemId, itemType, "", null, null, null, null)
    }
    // Keyed on series, so a new item starts with no details. It is kept as a state object rather
    // than a delegate because the episode rows receive it and read details.value themselves.
    val details = remember(series) { mutableStateOf<AioPlayMetaDetails?>(null) }
    var error by remember(series) { mutableStateOf<String?>(null) }
    // The error's Retry button increments this counter, which restarts the loading effect below
    // for the same item.
    var attempt by remember { mutableIntStateOf(0) }
    LaunchedEffect(series, attempt) {
        // The error is cleared first so the screen can leave the error view. Details are still
        // null after a failed load, so the loading indicator shows during the retry.
        error = null
        // The call suspends inside the effect, so a change of series or attempt cancels a load
        // that is still running. On success the details are stored; on failure only the message is
        // kept.
        viewModel.loadDetails(series)
            .onSuccess { details.value = it }
            .onFailure { error = it.message }
    }
    val scope = rememberCoroutineScope()
    var playError by remember { mutableStateOf<String?>(null) }
    // This guard drops a second press while a start is pending, so two sessions can't be opened at
    // once. It also disables the Play button.
    var isStarting by remember { mutableStateOf(false) }
    val onPlay: (AioPlayItem) -> Unit = { item ->
        if (!isStarting) {
            isStarting = true
            playError = null
            // The coroutine runs in this composition's scope, so leaving the screen cancels a
            // start that is still pending.
            scope.launch {
                viewModel.startPlayback(item)
                    .onSuccess { playback ->
                        val target = playback.target
                        // Season, episode and episode title come from the loaded videos, matched
                        // by the played item's id. A movie or channel has no match, so these route
                        // values stay null.
                        val video = details.value?.videos?.firstOrNull { it.id == item.id }
                        // The title prefers the details' name over the grid item's, which can be
                        // empty. isLiveStream is true only for type "tv".
                        navController.navigate(
                            Screen.Player.createRoute(
                                streamUrl = target.url,
                                headers = target.requestHeaders,
                                title = details.value?.item?.name ?: series.name,
                                contentId = series.id,
                                contentType = series.type,
                                videoId = item.id,
                                season = video?.season,
                                episode = video?.episode,
                                episodeTitle = video?.title,
                                poster = item.poster,
                                backdrop = item.background,
                                logo = item.logo,
                                isLiveStream = series.type == "tv"
                            )
                        )
                        // The heartbeat is registered only after navigate returns, keyed by the
                        // new session id. A start that fails registers nothing.
                        viewModel.keepPlaybackAlive(playback.sessionId) {
                            runPlaybackHeartbeat(playback.sessionId, viewModel, navController)
                        }
                    }
                    .onFailure { playError = it.message }
                // This runs after success and failure alike, so Play can be pressed again once the
                // user is back on this screen.
                isStarting = false
            }
        }
    }
    // Back here from the player: its session ends.
    LaunchedEffect(Unit) {
        // Reads uiState.value directly to get the latest playback at this moment. It runs whenever
        // this screen enters composition, including the return from the player, and does nothing
        // when no session is open.
        viewModel.uiState.value.playback?.let { viewModel.finishPlayback(it.sessionId) }
    }
    val firstFocus = remember { FocusRequester() }
    // Focus moves to the first control only once there is one: Retry on error, Play, or the
    // episode list. Waiting one frame lets the requester attach. runCatching absorbs the exception
    // requestFocus throws when it isn't attached.
    LaunchedEffect(details.value, error) {
        if (details.value == null && error == null) return@LaunchedEffect
        withFrameNanos { }
        runCatching { firstFocus.requestFocus() }
    }

    val meta = details.value
    // Until the details load, the grid item is shown, so its name and art appear at once.
    val shown = meta?.item ?: series
    Box(Modifier.fillMaxSize().background(SysalinTheme.colors.background)) {
        // The background comes from the details, else from the grid item. It is dimmed to 30%
        // behind the text.
        AsyncImage(
            model = shown.background ?: series.background,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().alpha(0.3f),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xxl),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            Text(text = shown.name, color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.headlineMedium)
            shown.description?.let {
                Text(
                    text = it,
                    modifier = Modifier.width(560.dp),
                    color = SysalinTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 4
                )
            }
            // A playback error shows above the controls without replacing them, so Play can be
            // tried again.
            playError?.let { Text(text = it, color = SysalinTheme.colors.error, style = MaterialTheme.typography.bodyMedium) }
            when {
                // A load error takes priority over the loader and the content. Retry bumps
                // attempt; Back pops this screen.
                error != null -> {
                    Text(text = error.orEmpty(), color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.bodyLarge)
                    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                        Button(
                            onClick = { attempt++ },
                            modifier = Modifier.focusRequester(firstFocus),
                            content = ComposableSingletonsAioPlayDetailsScreen.retryButton
                        )
                        Button(
                            onClick = { navController.popBackStack() },
                            content = ComposableSingletonsAioPlayDetailsScreen.backButton
                        )
                    }
                }
                // Details are null and there is no error, so the load is still running.
                meta == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                // Any type other than "series" (a movie or a "tv" channel) gets a single Play that
                // plays the item itself.
                meta.item.type != "series" -> Button(
                    onClick = { onPlay(meta.item) },
                    enabled = !isStarting,
                    modifier = Modifier.focusRequester(firstFocus)
                ) {
                    Text(text = "Play")
                }
                else -> {
                    val videos = meta.videos
                    // The episode list takes the remaining height through weight. The first-focus
                    // requester sits on the list itself.
                    LazyColumn(
                        modifier = Modifier
                            .width(480.dp)
                            .weight(1f)
                            .focusRequester(firstFocus)
                            .testTag(AioPlayTestTags.EPISODE_LIST),
                        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
                    ) {
                        // Rows are keyed by video id, so each keeps its state when the list
                        // changes. Each row plays its own episode through onPlay.
                        items(
                            count = videos.size,
                            key = AioPlaySeriesItemKey({ it.id }, videos),
                            contentType = AioPlaySeriesContentType(SeriesNullItemKey, videos)
                        ) { index ->
                            AioPlaySeriesEpisodeItem(videos, onPlay, details, series)(this, index)
                        }
                    }
                }
            }
        }
    }
}
