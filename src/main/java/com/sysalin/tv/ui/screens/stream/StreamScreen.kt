/*
 * Shows the stream picker: a header built from StreamContentInfo, beside the add-on filter chips
 * and the stream list, all driven by StreamScreenViewModel's uiState. A stream picked by hand or
 * by auto-play goes to streamScreenPlayback together with the dialog flags and the pending
 * playback holders. The player-choice and P2P consent dialogs here act on whatever playback is
 * left pending. pendingRestoreOnResume and the ON_RESUME observers link a return from playback to
 * a quiet reload and to focus going back to the last focused card. StreamsContent maps chip
 * positions and stream keys to focus requesters, so key handling can move focus between chips and
 * cards.
 */
package com.sysalin.tv.ui.screens.stream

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.RefreshFilterChip
import com.sysalin.tv.ui.components.SourceChipStatus
import com.sysalin.tv.ui.components.SourceStatusFilterChip
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.detail.requestFocusAfterFrames
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Test tags of the streams screen. */
object StreamScreenTestTags {
    const val STREAM_LIST = "stream_list"
    /**
     * The tag is built from the add-on name alone, so two add-ons with the same name share a tag.
     */
    fun addonChip(addonName: String) = "stream_chip:$addonName"
    const val ALL_CHIP = "stream_chip_all"
    const val REFRESH_CHIP = "stream_chip_refresh"
}

/**
 * The streams of a title or episode from every stream add-on: the title on the left, the add-on
 * chips (refresh, all, then each add-on with its state and count) and the stream cards on the
 * right. Left and Right on the cards move through the add-on filters. A chosen stream the player
 * can open goes to [onStreamSelected].
 */
@Composable
fun StreamScreen(
    onStreamSelected: (StreamPlaybackInfo, StreamContentInfo) -> Unit,
    viewModel: StreamScreenViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The ViewModel's own contentInfo fills in until uiState carries one.
    val info = uiState.contentInfo ?: viewModel.contentInfo
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each flow is created once through remember. The preference starts as null and P2P as false
    // until their first values arrive.
    val playerPreference = remember { viewModel.playerPreferenceFlow() }.collectAsState(initial = null)
    val p2pEnabled = remember { viewModel.p2pEnabledFlow() }.collectAsState(initial = false)
    // rememberSaveable keeps this flag across recreation, so the reload after returning from a
    // player still happens.
    val pendingRestoreOnResume = rememberSaveable { mutableStateOf(false) }
    // These pending values and dialog flags use plain remember and are lost if the screen is
    // recreated.
    val pendingTorrentPlaybackInfo = remember { mutableStateOf<StreamPlaybackInfo?>(null) }
    val showP2pConsentDialog = remember { mutableStateOf(false) }
    val pendingPlaybackInfo = remember { mutableStateOf<StreamPlaybackInfo?>(null) }
    val showPlayerChoiceDialog = remember { mutableStateOf(false) }
    // Every route into the internal player attaches this screen's content info here.
    val openInPlayer: (StreamPlaybackInfo) -> Unit = { playback -> onStreamSelected(playback, info) }
    // The consent button calls this with a State already set to true rather than p2pEnabled, so
    // the second routing doesn't depend on the collected flag having caught up with enableP2p.
    val route: suspend (StreamPlaybackInfo, State<Boolean>) -> Unit = { playback, p2p ->
        routePlayback(
            context, false, playerPreference, p2p, pendingTorrentPlaybackInfo, showP2pConsentDialog, viewModel,
            openInPlayer, scope, pendingPlaybackInfo, showPlayerChoiceDialog, playback
        )
    }
    // Main.immediate starts the coroutine at once when already on the main thread, instead of
    // waiting for another dispatch.
    val selectStream: (Stream) -> Unit = { stream ->
        scope.launch(Dispatchers.Main.immediate) {
            streamScreenPlayback(
                viewModel, stream, pendingRestoreOnResume, context, false, playerPreference, p2pEnabled,
                pendingTorrentPlaybackInfo, showP2pConsentDialog, openInPlayer, scope, pendingPlaybackInfo, showPlayerChoiceDialog
            )
        }
    }
    // Auto-play's pick (the direct auto-play's too) is opened once, as if the user had chosen it.
    LaunchedEffect(uiState.autoSelectStream ?: uiState.autoPlayStream) {
        // The effect restarts whenever the picked stream changes; when neither pick is set, it
        // returns at once.
        val stream = uiState.autoSelectStream ?: uiState.autoPlayStream ?: return@LaunchedEffect
        // The consumed event is sent before the selection starts.
        viewModel.onEvent(StreamScreenEvent.OnAutoPlayConsumed)
        selectStream(stream)
    }
    // Back from a player: the list is asked for again quietly.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && pendingRestoreOnResume.value) {
                // The flag is cleared before reloading, so a later resume, such as after the app
                // was in the background, doesn't reload again.
                pendingRestoreOnResume.value = false
                viewModel.reloadAfterPlayback()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        StreamScreenDisposableEffect(lifecycleOwner, observer)
    }
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
    ) {
        // The header takes 34% of the width; the column gets the rest through weight(1f).
        StreamHeader(info = info, modifier = Modifier.fillMaxHeight().fillMaxWidth(0.34f))
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(top = SysalinTheme.spacing.xxl, end = SysalinTheme.spacing.xxxl),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
        ) {
            uiState.directAutoPlayMessage?.let { message ->
                Text(text = message, style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textSecondary)
            }
            // While the direct auto-play overlay shows, a single spinner replaces the chips and
            // the list.
            if (uiState.showDirectAutoPlayOverlay) {
                LoadingIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).size(56.dp))
            } else {
                StreamsContent(uiState = uiState, onEvent = viewModel::onEvent, onStreamSelected = selectStream)
            }
        }
    }
    if (showPlayerChoiceDialog.value) {
        val dismiss = {
            showPlayerChoiceDialog.value = false
            pendingPlaybackInfo.value = null
        }
        // The pending playback is read before dismiss clears it. INTERNAL opens the in-app player;
        // any other choice launches the external player.
        val choose: (PlayerPreference) -> Unit = { choice ->
            val playback = pendingPlaybackInfo.value
            dismiss()
            if (playback != null) {
                if (choice == PlayerPreference.INTERNAL) openInPlayer(playback)
                else scope.launch(Dispatchers.Main.immediate) { viewModel.launchExternalPlayer(context, playback, false) }
            }
        }
        SysalinDialog(onDismiss = dismiss, title = stringResource(R.string.playback_player_preference)) {
            Button(onClick = { choose(PlayerPreference.INTERNAL) }) { Text(stringResource(R.string.playback_player_internal)) }
            Button(onClick = { choose(PlayerPreference.EXTERNAL) }) { Text(stringResource(R.string.playback_player_external)) }
        }
    }
    if (showP2pConsentDialog.value) {
        val dismiss = {
            showP2pConsentDialog.value = false
            pendingTorrentPlaybackInfo.value = null
        }
        SysalinDialog(
            onDismiss = dismiss,
            title = stringResource(R.string.p2p_consent_title),
            description = stringResource(R.string.p2p_consent_message)
        ) {
            // The pending torrent playback is read before dismiss clears it, and P2P is enabled
            // before the playback is routed again.
            Button(onClick = {
                val playback = pendingTorrentPlaybackInfo.value
                dismiss()
                if (playback != null) scope.launch(Dispatchers.Main.immediate) {
                    viewModel.enableP2p()
                    route(playback, mutableStateOf(true))
                }
            }) { Text(stringResource(R.string.p2p_consent_accept)) }
            // Cancel drops the pending torrent playback without enabling P2P.
            Button(onClick = dismiss) { Text(stringResource(R.string.action_cancel)) }
        }
    }
}

/**
 * Fills its area with the backdrop, or the poster when there is none, under a gradient that runs
 * from 30% background to solid, so the image fades out toward the text at the bottom.
 */
@Composable
private fun StreamHeader(info: StreamContentInfo, modifier: Modifier) {
    Box(modifier = modifier) {
        AsyncImage(
            model = info.backdrop ?: info.poster,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(SysalinTheme.colors.background.copy(alpha = 0.3f), SysalinTheme.colors.background)
                    )
                )
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(SysalinTheme.spacing.xxxl),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            if (info.logo != null) {
                AsyncImage(
                    model = info.logo,
                    contentDescription = info.title,
                    contentScale = ContentScale.Fit,
                    alignment = Alignment.CenterStart,
                    modifier = Modifier.height(56.dp).fillMaxWidth()
                )
            }
            Text(
                text = info.title,
                style = MaterialTheme.typography.headlineSmall,
                color = SysalinTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Null parts are dropped and the rest joined with two spaces. Season 1, episode 3 with
            // no episode title gives "S1 · E3". The year shows only when season is null.
            val episodeLine = listOfNotNull(
                if (info.season != null && info.episode != null) "S${info.season} · E${info.episode}" else null,
                info.episodeTitle,
                info.year.takeIf { info.season == null }
            )
            if (episodeLine.isNotEmpty()) {
                Text(
                    text = episodeLine.joinToString("  "),
                    style = MaterialTheme.typography.titleSmall,
                    color = SysalinTheme.colors.textSecondary
                )
            }
        }
    }
}

/**
 * Draws the chip row and the stream list, and wires focus between them: chips are reached by
 * position through chipFocusRequesters, and cards through requesters keyed by streamKeys.
 */
@Composable
private fun StreamsContent(
    uiState: StreamScreenUiState,
    onEvent: (StreamScreenEvent) -> Unit,
    onStreamSelected: (Stream) -> Unit
) {
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val chipNames = uiState.orderedAddonNames
    // Position 0 is the refresh chip, 1 the unfiltered chip, and add-on i sits at i + 2.
    val chipFocusRequesters = remember(chipNames) { List(chipNames.size + 2) { FocusRequester() } }
    // Only add-ons with a SUCCESS chip status go to the key handler, so Left and Right skip
    // add-ons in any other state.
    val selectableAddonNames = chipNames.filter { uiState.addonChipStatuses[it] == SourceChipStatus.SUCCESS }
    val streams = uiState.filteredStreams
    // The index leads each key, so two streams with the same add-on and url still get distinct
    // keys; url falls back to infoHash, then to name.
    val streamKeys = remember(streams) {
        streams.mapIndexed { index, stream -> "$index|${stream.addonName}|${stream.url ?: stream.infoHash ?: stream.name}" }
    }
    // A new set of requesters is made whenever the keys change, which happens whenever the stream
    // list changes.
    val streamFocusRequesters = remember(streamKeys) { streamKeys.associateWith { FocusRequester() } }
    val restoreFocusRequester = remember { FocusRequester() }
    // The focused position and pendingFocus are saveable. pendingFocus starts true, so the first
    // non-empty list gets a focused card.
    val focusedStreamIndex = rememberSaveable { mutableIntStateOf(0) }
    val firstCardHasFocus = remember { mutableStateOf(false) }
    val pendingFocus = rememberSaveable { mutableStateOf(true) }
    val listState = rememberLazyListState()
    val lastKeyRepeatDispatch = remember { AtomicLong(0L) }

    // Coming back from the player puts focus back on the stream that was played.
    DisposableEffect(lifecycleOwner) {
        // Every resume sets pendingFocus, not only a return from the player.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) pendingFocus.value = true
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        StreamScreenDisposableEffect(lifecycleOwner, observer)
    }
    // Keyed on isNotEmpty rather than the list itself, so a new list that is still non-empty
    // doesn't rerun the restore.
    LaunchedEffect(pendingFocus.value, streams.isNotEmpty()) {
        if (!pendingFocus.value || streams.isEmpty()) return@LaunchedEffect
        // coerceIn keeps a stale index in range: index 7 with 3 streams scrolls to 2.
        listState.scrollToItem(focusedStreamIndex.intValue.coerceIn(0, streams.lastIndex))
        // pendingFocus stays true when the focus request fails, so a later change of either key
        // tries again.
        if (requestFocusAfterFrames(restoreFocusRequester)) pendingFocus.value = false
    }

    LazyRow(
        modifier = Modifier.focusGroup(),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
        contentPadding = PaddingValues(vertical = SysalinTheme.spacing.xs)
    ) {
        item(key = "refresh") {
            RefreshFilterChip(
                onClick = { onEvent(StreamScreenEvent.OnRefresh) },
                isLoading = uiState.isLoading,
                modifier = Modifier.focusRequester(chipFocusRequesters[0]).testTag(StreamScreenTestTags.REFRESH_CHIP)
            )
        }
        item(key = "all") {
            SourceStatusFilterChip(
                name = stringResource(R.string.streams_filter_all),
                isSelected = uiState.selectedAddonFilter == null,
                onClick = { onEvent(StreamScreenEvent.OnAddonFilterSelected(null)) },
                modifier = Modifier
                    .focusRequester(chipFocusRequesters[1])
                    .testTag(StreamScreenTestTags.ALL_CHIP),
                count = uiState.allStreams.size
            )
        }
        // index + 2 matches the requester layout, after the refresh and all chips.
        chipNames.forEachIndexed { index, name ->
            item(key = "addon:$name") {
                val status = uiState.addonChipStatuses[name]
                // count is null when the add-on has no entry in addonStreams.
                SourceStatusFilterChip(
                    name = name,
                    isSelected = uiState.selectedAddonFilter == name,
                    status = status,
                    isSelectable = status == SourceChipStatus.SUCCESS,
                    onClick = { onEvent(StreamScreenEvent.OnAddonFilterSelected(name)) },
                    modifier = Modifier
                        .focusRequester(chipFocusRequesters[index + 2])
                        .testTag(StreamScreenTestTags.addonChip(name)),
                    count = uiState.addonStreams.firstOrNull { it.addonName == name }?.streams?.size
                )
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // An empty list shows the spinner while loading; otherwise it shows the error, or the
            // empty message when there is no error.
            streams.isEmpty() && uiState.isLoading ->
                LoadingIndicator(modifier = Modifier.align(Alignment.Center).size(56.dp))
            streams.isEmpty() -> Text(
                text = uiState.error ?: stringResource(R.string.streams_empty),
                style = MaterialTheme.typography.bodyLarge,
                color = SysalinTheme.colors.textSecondary,
                modifier = Modifier.align(Alignment.Center)
            )
            else -> {
                val badges = uiState.badgeSettings
                // indexOf stores the first equal stream's index. getOrNull ignores chip positions
                // outside the list, and runCatching absorbs a failed focus request.
                val itemContent = StreamsListItemContent(
                    items = streams,
                    showFileSizeBadges = badges.showFileSizeBadges,
                    showAddonLogo = badges.showAddonLogo,
                    badgePlacement = badges.placement,
                    hasBadgeRules = badges.rules.isNotEmpty(),
                    onStreamSelected = onStreamSelected,
                    onStreamFocused = { stream -> focusedStreamIndex.intValue = streams.indexOf(stream) },
                    shouldRestoreFocusedStream = true,
                    focusedStreamIndex = focusedStreamIndex.intValue,
                    streams = streams,
                    restoreFocusRequester = restoreFocusRequester,
                    streamFocusRequesters = streamFocusRequesters,
                    streamKeys = streamKeys,
                    firstCardHasFocus = firstCardHasFocus,
                    selectedAddonFilter = uiState.selectedAddonFilter,
                    orderedAddonNames = chipNames,
                    onRequestChipFocus = { position ->
                        scope.launch { runCatching { chipFocusRequesters.getOrNull(position)?.requestFocus() } }
                    }
                )
                // The handler sees keys before any card does, so Left and Right switch add-on
                // filters before a card can act on them.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag(StreamScreenTestTags.STREAM_LIST)
                        .onPreviewKeyEvent(
                            StreamsListKeyHandler(
                                lastKeyRepeatDispatchRef = lastKeyRepeatDispatch,
                                onUserNavigatedFromFirstResult = {},
                                orderedAddonNames = selectableAddonNames,
                                selectedAddonFilter = uiState.selectedAddonFilter,
                                isRtl = isRtl,
                                onAddonFilterSelected = { onEvent(StreamScreenEvent.OnAddonFilterSelected(it)) }
                            )
                        ),
                    contentPadding = PaddingValues(bottom = SysalinTheme.spacing.xxxl)
                ) {
                    // Items use the same streamKeys as the focus requesters, so each key maps to
                    // its own card's requester.
                    items(
                        count = streams.size,
                        key = StreamsListItemKey({ index, _ -> streamKeys[index] }, streams),
                        contentType = StreamsListItemContentType(streams)
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }
}
