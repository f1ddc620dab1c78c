/*
 * Draws the player's side panel for one PlayerPanel as a fixed-width dark column with a title and
 * a body chosen per panel. Bodies read PlayerUiState and send choices back to PlayerViewModel.
 * Every body gets the same firstFocus requester and attaches it to the row that should take focus;
 * after the body is composed, PlayerSidePanel requests that focus. The subtitle and speed lists
 * keep their own selection and focus state. StreamList shares a coroutine scope, a focus job and a
 * moved-from-first flag between the episode chips' key handler and the stream cards.
 * subtitleOptionRailItems, selectedSubtitleOptionId and episodeLabel are plain functions that
 * build the ids and labels these lists show.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.focusable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SourceStatusFilterChip
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job

/** The speeds the speed panel offers. */
internal val PLAYER_SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/** The side panel of the player for [panel]; Back closes it (the screen handles Back). */
@Composable
internal fun PlayerSidePanel(
    panel: PlayerPanel,
    uiState: PlayerUiState,
    viewModel: PlayerViewModel,
    modifier: Modifier = Modifier
) {
    // Keyed on panel, so switching panels makes a fresh requester rather than reusing one attached
    // to the old panel's rows.
    val firstFocus = remember(panel) { FocusRequester() }
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(380.dp)
            .background(Color.Black.copy(alpha = 0.88f))
            .padding(SysalinTheme.spacing.lg)
            .testTag(PlayerTestTags.panel(panel))
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // The title's when lists every PlayerPanel value, so a new panel value must add a
            // title here and a body below.
            Text(
                text = stringResource(
                    when (panel) {
                        PlayerPanel.AUDIO -> R.string.audio_section
                        PlayerPanel.SUBTITLES -> R.string.player_subtitles
                        PlayerPanel.SPEED -> R.string.player_speed
                        PlayerPanel.SOURCES -> R.string.player_sources
                        PlayerPanel.EPISODES -> R.string.player_episodes
                        PlayerPanel.STATS -> R.string.player_stats
                        PlayerPanel.SUBTITLE_STYLE -> R.string.player_subtitle_style
                    }
                ),
                style = MaterialTheme.typography.titleLarge,
                color = Color.White
            )
            // Each branch hands firstFocus to exactly the row or list that should take focus when
            // the panel opens.
            when (panel) {
                PlayerPanel.AUDIO -> {
                    TrackList(uiState.audioTracks, firstFocus) { viewModel.selectAudioTrack(it) }
                    // The delay row sits under the audio tracks and is not reached by the panel's
                    // first focus.
                    AudioDelayRow(uiState.audioDelayMs, viewModel::setAudioDelay)
                }
                // This panel is opened from the "style" row at the end of SubtitleList through
                // openPanel.
                PlayerPanel.SUBTITLE_STYLE -> SubtitleStyleSidePanel(uiState.subtitleStyle, firstFocus, viewModel::updateSubtitleStyle)
                PlayerPanel.SUBTITLES -> SubtitleList(uiState, viewModel, firstFocus)
                PlayerPanel.STATS -> StatsList(viewModel, firstFocus)
                PlayerPanel.SPEED -> SpeedList(uiState.playbackSpeed, firstFocus) { viewModel.setPlaybackSpeed(it) }
                PlayerPanel.SOURCES -> StreamList(
                    uiState = uiState,
                    streams = uiState.sourceStreams,
                    chips = uiState.sourceChips,
                    selectedFilter = uiState.sourceSelectedAddonFilter,
                    isLoading = uiState.isActivePlaybackLoading,
                    error = uiState.sourceError,
                    firstFocus = firstFocus,
                    onFilter = viewModel::selectSourceAddonFilter,
                    onStream = viewModel::selectSource
                )
                // Two steps: with no episode chosen the episode list is shown; once selectEpisode
                // sets selectedEpisode, that episode's label and stream list replace it.
                PlayerPanel.EPISODES -> {
                    val episode = uiState.selectedEpisode
                    if (episode == null) {
                        EpisodeList(uiState, firstFocus, viewModel::selectEpisode)
                    } else {
                        Text(
                            text = episodeLabel(episode),
                            style = MaterialTheme.typography.bodyMedium,
                            color = Color.White.copy(alpha = 0.7f)
                        )
                        StreamList(
                            uiState = uiState,
                            streams = uiState.filteredEpisodeStreams,
                            chips = uiState.episodeSourceChips,
                            selectedFilter = uiState.episodeSelectedAddonFilter,
                            isLoading = uiState.isEpisodeStreamsLoading,
                            error = uiState.episodeStreamsError,
                            firstFocus = firstFocus,
                            onFilter = viewModel::selectEpisodeAddonFilter,
                            onStream = viewModel::playEpisodeStream,
                            episodeChips = true
                        )
                    }
                }
            }
        }
    }
    // Keyed on selectedEpisode too, so going from the episode list to its streams moves focus
    // again. withFrameNanos waits one frame so the lazy list has composed the row holding
    // firstFocus. runCatching absorbs the exception Compose throws when the requester is not
    // attached, for example while only a loading or error text is shown.
    LaunchedEffect(panel, uiState.selectedEpisode) {
        withFrameNanos { }
        runCatching { firstFocus.requestFocus() }
    }
}

@Composable
private fun TrackList(tracks: List<PlayerTrack>, firstFocus: FocusRequester, onSelect: (Int) -> Unit) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
        // Focus goes to the selected track, or to the first one when none is selected.
        // tracks.first() only runs while an item is being built, so it is never reached with an
        // empty list.
        items(tracks, key = { it.index }) { track ->
            PlayerPanelRow(
                title = track.label,
                selected = track.isSelected,
                onClick = { onSelect(track.index) },
                focusRequester = if (track.index == (tracks.firstOrNull { it.isSelected } ?: tracks.first()).index) firstFocus else null
            )
        }
    }
}

/** One press of the audio delay's minus or plus moves the audio this far. */
private const val AUDIO_DELAY_STEP_MS = 50L

/** The audio delay with minus and plus: the audio heard later (or earlier) than the picture. */
@Composable
private fun AudioDelayRow(delayMs: Long, onDelayChange: (Long) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm), verticalAlignment = Alignment.CenterVertically) {
        // No bounds are applied here: from 0 ms one minus press asks for -50 ms, and from 100 ms
        // plus asks for 150 ms. The value stays unchanged until delayMs comes back changed.
        Button(onClick = { onDelayChange(delayMs - AUDIO_DELAY_STEP_MS) }) {
            Text("−")
        }
        Text(
            text = stringResource(R.string.player_audio_delay_value, formatSubtitleDelay(delayMs)),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
        Button(onClick = { onDelayChange(delayMs + AUDIO_DELAY_STEP_MS) }) {
            Text("+")
        }
    }
}

/** The stats of the playing stream by group, refreshed with the playing position. */
@Composable
private fun StatsList(viewModel: PlayerViewModel, firstFocus: FocusRequester) {
    // Each new timeline value recomposes this list, and remember(timeline) then calls
    // statsSections again, so the figures follow playback.
    val timeline by viewModel.playbackTimeline.collectAsStateWithLifecycle()
    val sections = remember(timeline) { viewModel.statsSections() }
    // The rows are plain text, so the list itself is made focusable and takes firstFocus.
    // Otherwise the panel would have nothing to focus.
    LazyColumn(
        modifier = Modifier.focusRequester(firstFocus).focusable(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)
    ) {
        sections.forEach { section ->
            item(key = section.group.name) {
                // The group name is shown in sentence case, so a group named NETWORK reads
                // "Network".
                Text(
                    text = section.group.name.lowercase().replaceFirstChar { it.uppercase() },
                    style = MaterialTheme.typography.titleSmall,
                    color = SysalinTheme.colors.secondary
                )
            }
            // The key joins group and label so the same label under two groups does not give
            // duplicate keys.
            items(section.rows, key = { "${section.group}:${it.label}" }) { row ->
                Text(text = "${row.label}: ${row.value}", style = MaterialTheme.typography.bodySmall, color = Color.White)
            }
        }
        item(key = "report") { ReportIssueButton(viewModel) }
    }
}

/** Reports this playback to the reports server, and says how that went. */
@Composable
internal fun ReportIssueButton(viewModel: PlayerViewModel) {
    // Collects uiState itself, so the report message appears under the button wherever the button
    // is placed.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
        Button(onClick = viewModel::reportPlaybackIssue) {
            Text(text = stringResource(R.string.player_report_issue))
        }
        state.issueReportMessage?.let { Text(text = it, style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.8f)) }
    }
}

@Composable
private fun SpeedList(currentSpeed: Float, firstFocus: FocusRequester, onSpeedSelected: (Float) -> Unit) {
    // One requester per entry of PLAYER_SPEEDS, created once, so the requester list stays aligned
    // with the speed indexes.
    val focusRequesters = remember { PLAYER_SPEEDS.map { FocusRequester() } }
    // Rebuilt when the current speed or the callback changes, so the selected mark follows the
    // speed.
    val content = remember(currentSpeed, onSpeedSelected) {
        SpeedItemContent(PLAYER_SPEEDS, currentSpeed, onSpeedSelected, focusRequesters)
    }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
        items(PLAYER_SPEEDS.size) { index -> with(content) { invoke(index) } }
    }
    // Runs once, when the list first enters. A speed missing from PLAYER_SPEEDS, such as 1.1,
    // gives indexOf -1, which becomes 0 and focuses the 0.5 row. If that request throws,
    // firstFocus is tried, also inside runCatching.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        val selected = PLAYER_SPEEDS.indexOf(currentSpeed).coerceAtLeast(0)
        runCatching { focusRequesters[selected].requestFocus() }.onFailure { runCatching { firstFocus.requestFocus() } }
    }
}

@Composable
private fun SubtitleList(uiState: PlayerUiState, viewModel: PlayerViewModel, firstFocus: FocusRequester) {
    // The options are rebuilt only when the embedded tracks or add-on subtitles change.
    val items = remember(uiState.subtitleTracks, uiState.addonSubtitles) { subtitleOptionRailItems(uiState) }
    // Local selection seeded from uiState and reset when the tracks or the chosen add-on subtitle
    // change. Rows write it on click, so the highlight moves before the view model's state comes
    // back.
    val selectedId = remember(uiState.subtitleTracks, uiState.selectedAddonSubtitle) {
        mutableStateOf(selectedSubtitleOptionId(uiState))
    }
    val itemContent = remember(items, selectedId) {
        SubtitleOptionRailItemContent(
            items = items,
            listFocusRequester = firstFocus,
            currentSelectedOptionId = selectedId,
            onInternalTrackSelected = viewModel::selectSubtitleTrack,
            onAddonSubtitleSelected = viewModel::selectAddonSubtitle
        )
    }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
        // The Off row takes firstFocus only while Off is selected. Otherwise the option content,
        // which also holds firstFocus, gives it to the selected option.
        item(key = SUBTITLES_OFF_ID) {
            PlayerPanelRow(
                title = stringResource(R.string.player_subtitles_off),
                selected = selectedId.value == SUBTITLES_OFF_ID,
                onClick = {
                    selectedId.value = SUBTITLES_OFF_ID
                    viewModel.disableSubtitles()
                },
                focusRequester = if (selectedId.value == SUBTITLES_OFF_ID) firstFocus else null
            )
        }
        // Keys and content types come from each option's id and kind. The "internal:" and "addon:"
        // prefixes keep them distinct from the fixed keys "off", "timing" and "style".
        items(
            count = items.size,
            key = SubtitleOptionRailKeyFor({ it.id }, items),
            contentType = SubtitleOptionRailContentTypeFor({ it.kind }, items)
        ) { index -> itemContent(this, index) }
        // positionMs is a lambda that reads the timeline when called, so the panel does not
        // recompose on every position change.
        item(key = "timing") {
            SubtitleTimingDialog(
                delayMs = uiState.subtitleDelayMs,
                cues = uiState.subtitleSyncCues,
                positionMs = { viewModel.playbackTimeline.value.currentPosition },
                onDelayChange = viewModel::setSubtitleDelay
            )
        }
        // Never shown as selected. Clicking it replaces this panel with the subtitle style panel.
        item(key = "style") {
            PlayerPanelRow(
                title = stringResource(R.string.player_subtitle_style),
                selected = false,
                onClick = { viewModel.openPanel(PlayerPanel.SUBTITLE_STYLE) }
            )
        }
    }
}

/** The id of the "Off" row of the subtitle list. */
private const val SUBTITLES_OFF_ID = "off"

/**
 * The stream's own subtitle tracks, then the add-ons' subtitles; only those in the preferred
 * language when the subtitle settings show only that one.
 */
internal fun subtitleOptionRailItems(uiState: PlayerUiState): List<SubtitleOptionRailItem> {
    val style = uiState.subtitleStyle
    // With showOnlyPreferredLanguages off every subtitle passes. With it on, only those whose
    // language languageMatches accepts with the preferred one pass.
    val shown = { language: String? -> !style.showOnlyPreferredLanguages || languageMatches(language, style.preferredLanguage) }
    // Embedded tracks come first, then add-on subtitles. Track index 3 and add-on id "3" become
    // "internal:3" and "addon:3", so the ids never collide.
    return uiState.subtitleTracks.filter { shown(it.language) }.map { track ->
        SubtitleOptionRailItem(
            id = "internal:${track.index}",
            title = track.label,
            sourceLabel = "Embedded",
            meta = track.language,
            kind = SubtitleOptionKind.INTERNAL,
            internalTrackIndex = track.index,
            addonSubtitle = null
        )
    } + uiState.addonSubtitles.filter { shown(it.lang) }.map { subtitle ->
        SubtitleOptionRailItem(
            id = "addon:${subtitle.id}",
            title = subtitle.lang,
            sourceLabel = subtitle.addonName.ifBlank { "Add-on" },
            meta = null,
            kind = SubtitleOptionKind.ADDON,
            internalTrackIndex = null,
            addonSubtitle = subtitle
        )
    }
}

/**
 * A chosen add-on subtitle wins over a selected embedded track, and with neither the id is "off".
 * The ids use the same form as subtitleOptionRailItems, so they match a row.
 */
private fun selectedSubtitleOptionId(uiState: PlayerUiState): String =
    uiState.selectedAddonSubtitle?.let { "addon:${it.id}" }
        ?: uiState.subtitleTracks.firstOrNull { it.isSelected }?.let { "internal:${it.index}" }
        ?: SUBTITLES_OFF_ID

@Composable
private fun StreamList(
    uiState: PlayerUiState,
    streams: List<Stream>,
    chips: List<SourceChipItem>,
    selectedFilter: String?,
    isLoading: Boolean,
    error: String?,
    firstFocus: FocusRequester,
    onFilter: (String?) -> Unit,
    onStream: (Stream) -> Unit,
    episodeChips: Boolean = false
) {
    // scope, userMovedFromFirstResult and focusJob are shared by the chip key handler and the
    // stream cards, so both work on one focus state.
    val scope = rememberCoroutineScope()
    val userMovedFromFirstResult = remember { mutableStateOf(false) }
    val focusJob = remember { mutableStateOf<Job?>(null) }
    // An episode's chips: 1 is "all", add-on i is i + 2 (the row has no chip 0). Left/Right step
    // through the filters, and Up from the first stream comes back to the selected one.
    val chipFocusRequesters = remember(chips.size) { List(chips.size + 2) { FocusRequester() } }
    // Key handling on the chip row is only set up for an episode's sources. For the sources panel
    // rowKeys is null and the row gets no preview key handler.
    val rowKeys = if (!episodeChips) null else {
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // Remembered, so the handler sees the same counter across recompositions.
        val lastKeyRepeatDispatch = remember { AtomicLong(0L) }
        AddonChipKeyHandler(
            lastKeyRepeatDispatch, chips.map { it.name }, uiState, isRtl, userMovedFromFirstResult, onFilter, scope, focusJob,
            chipFocusRequesters, chips.mapIndexed { index, chip -> chip.name to chipFocusRequesters[index + 2] }.toMap()
        )
    }
    // With no chips the filter row is not drawn at all, and only the stream list or status text
    // shows.
    if (chips.isNotEmpty()) {
        LazyRow(
            modifier = if (rowKeys != null) Modifier.onPreviewKeyEvent(rowKeys) else Modifier,
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
        ) {
            // "All" means no filter, so it shows as selected while selectedFilter is null and
            // clicking it passes null to onFilter.
            item(key = "all") {
                SourceStatusFilterChip(
                    name = stringResource(R.string.player_sources_all),
                    isSelected = selectedFilter == null,
                    onClick = { onFilter(null) },
                    modifier = Modifier.focusRequester(chipFocusRequesters[1])
                )
            }
            // Add-on chip i uses requester i + 2, the same index the handler's name-to-requester
            // map is built with.
            itemsIndexed(chips, key = { _, chip -> chip.name }) { index, chip ->
                SourceStatusFilterChip(
                    name = chip.name,
                    isSelected = selectedFilter == chip.name,
                    status = chip.status,
                    onClick = { onFilter(chip.name) },
                    modifier = Modifier.focusRequester(chipFocusRequesters[index + 2])
                )
            }
        }
    }
    when {
        // The order of these branches matters. The loading text shows only while there are no
        // streams, the error only when there are no streams and loading has ended. Streams already
        // present are listed even while loading or after an error.
        streams.isEmpty() && isLoading -> Text(stringResource(R.string.player_loading_stream), color = Color.White.copy(alpha = 0.7f))
        streams.isEmpty() && error != null -> Text(error, color = Color.White.copy(alpha = 0.7f))
        else -> {
            // One card per stream; the first one takes the panel's first focus.
            val streamKeys = remember(streams) {
                // The index prefix keeps keys unique when two streams share a merge key, for
                // example "0:x" and "1:x".
                streams.mapIndexed { index, stream -> "${index}:${sourceBadgeMergeKey(stream)}" }
            }
            // The first card takes firstFocus, so the panel's opening focus request lands on the
            // first stream.
            val streamFocusRequesters = remember(streamKeys, firstFocus) {
                streamKeys.mapIndexed { index, key -> key to if (index == 0) firstFocus else FocusRequester() }.toMap()
            }
            val firstCardHasFocus = remember { mutableStateOf(false) }
            // Rebuilt on every recomposition, so it always carries the current streams, requesters
            // and callbacks.
            val content = StreamItemContent(
                items = streams,
                streamFocusRequesters = streamFocusRequesters,
                streamKeys = streamKeys,
                uiState = uiState,
                onStreamSelected = onStream,
                firstCardHasFocus = firstCardHasFocus,
                // Up from the first card reaches the sources' chips by the usual focus search.
                chipFocusRequesters = if (episodeChips) chipFocusRequesters else emptyList(),
                orderedAddonNames = chips.map { it.name },
                scope = scope,
                userMovedFromFirstResult = userMovedFromFirstResult,
                focusJob = focusJob
            )
            LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                // Keys are read by index from streamKeys, so they match the requester map built
                // above.
                items(streams.size, key = StreamItemKeyLookup({ index, _ -> streamKeys[index] }, streams), contentType = StreamItemTypeLookup(streams)) { index -> with(content) { invoke(index) } }
            }
        }
    }
}

@Composable
private fun EpisodeList(uiState: PlayerUiState, firstFocus: FocusRequester, onEpisode: (Video) -> Unit) {
    // The row of the playing episode. When none matches, indexOfFirst gives -1, which becomes 0,
    // so the first row is marked and focused.
    val currentIndex = uiState.episodes.indexOfFirst {
        it.season == uiState.currentSeason && it.episode == uiState.currentEpisode
    }.coerceAtLeast(0)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
        items(uiState.episodes.size, key = EpisodeItemKeyLookup({ _, episode -> episode.id }, uiState.episodes), contentType = EpisodeItemTypeLookup(uiState.episodes)) { index ->
            val episode = uiState.episodes[index]
            // Missing season or episode numbers count as 0 when looking up the watched set and the
            // progress map.
            val key = (episode.season ?: 0) to (episode.episode ?: 0)
            val watched = key in uiState.episodeWatchedSet
            val progress = uiState.episodeWatchProgress[key]
            // With blur on, the label "S1 E3 · Pilot" becomes "S1 E3".
            PlayerPanelRow(
                // With the spoiler blur on, an unwatched episode's title (which may tell its story) is left out.
                title = if (uiState.blurUnwatchedEpisodes && !watched) episodeLabel(episode).substringBefore(" · ") else episodeLabel(episode),
                subtitle = when {
                    watched -> stringResource(R.string.player_episode_watched)
                    // The percentage is truncated: progress 0.427 is shown as 42.
                    progress != null && progress.isInProgress() ->
                        stringResource(R.string.player_episode_progress, (progress.progressPercentage * 100).toInt())
                    else -> null
                },
                selected = index == currentIndex,
                onClick = remember(onEpisode, episode) { EpisodeSelectAction(onEpisode, episode) },
                focusRequester = if (index == currentIndex) firstFocus else null
            )
        }
    }
}

/**
 * Missing numbers print as 0, so a video with neither reads "S0 E0 · " followed by its title.
 */
internal fun episodeLabel(video: Video): String =
    "S${video.season ?: 0} E${video.episode ?: 0} · ${video.title}"
