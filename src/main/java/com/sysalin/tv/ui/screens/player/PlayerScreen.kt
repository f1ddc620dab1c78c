/*
 * Draws a TV video player in Compose from the view model's state flows and turns remote keys and
 * button clicks into calls back on the view model. Each composition derives an input mode from
 * what is on screen (a panel or dialog, the pause overlay, the controls, or nothing), and the root
 * box's preview key handler passes every key with that mode to one remembered router, then runs
 * the actions it returns. All layers sit in a single Box, so later children such as side panels
 * and the error or still-watching dialogs draw over the video and controls. Focus requesters and
 * two focus flags are shared between the screen and its child composables. An effect that waits
 * one frame then moves focus to whatever is shown.
 */
package com.sysalin.tv.ui.screens.player

import android.graphics.Color as AndroidColor
import android.text.format.DateFormat
import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Button
import androidx.tv.material3.IconButton
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentState
import com.sysalin.tv.data.local.AutoSkipSegmentType
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.Date

/**
 * The internal player: the video, its controls, the loading, pause and error overlays, the skip,
 * next-episode and still-watching prompts and the side panels. [onBack] leaves the player (after
 * the position was stored).
 */
@Composable
fun PlayerScreen(
    onBack: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    // These four flows are collected with the lifecycle, so the values they give stop updating
    // while the host is below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val timeline by viewModel.playbackTimeline.collectAsStateWithLifecycle()
    val player by viewModel.player.collectAsStateWithLifecycle()
    val postPlay by viewModel.postPlayUiState.collectAsStateWithLifecycle()

    val activity = LocalActivity.current
    // Keyed on the view model and the activity, so the returned disposer runs when either one
    // changes or the screen leaves composition. The new activity is then attached on the next run.
    DisposableEffect(viewModel, activity) {
        viewModel.attachHostActivity(activity)
        HostActivityDisposer(viewModel)
    }
    // Leaving the player puts the display back to its own mode (with matching at start and stop).
    val frameRateMatchingMode = rememberUpdatedState(uiState.frameRateMatchingMode)
    // rememberUpdatedState lets the disposer read the mode that is current at disposal, not the
    // one captured when the effect started. Because the effect is keyed on the activity alone, a
    // mode change does not dispose and restart it.
    DisposableEffect(activity) {
        FrameRateDisposer(activity, frameRateMatchingMode)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only start and stop of the host are forwarded. The observer is removed on dispose, so a
    // replaced owner or view model stops getting events.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> viewModel.onHostStarted()
                Lifecycle.Event.ON_STOP -> viewModel.onHostStopped()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // onExit always runs before onBack. The back key, the error panel's back button, the
    // still-watching prompt and the exit-request effect below all leave through this one lambda.
    val exit: () -> Unit = {
        viewModel.onExit()
        onBack()
    }
    // At the end the screen closes, once the post-play suggestions (if any) are put away.
    LaunchedEffect(uiState.exitRequested, postPlay.isVisible) {
        // The effect also runs again when post-play hides, so an exit requested while suggestions
        // were showing happens as soon as they are dismissed.
        if (uiState.exitRequested && !postPlay.isVisible) exit()
    }
    BackHandler {
        // Back closes the topmost thing first, in this order: post-play (a playing trailer is
        // stopped before the overlay is dismissed), an episode picked in the episodes panel, any
        // panel, a preview seek, then visible controls. Only after all of those does it leave.
        // While an error shows, visible controls do not catch back, so it exits at once.
        when {
            postPlay.isVisible -> if (postPlay.isTrailerPlaying) viewModel.stopPostPlayTrailer() else viewModel.dismissPostPlay()
            uiState.activePanel == PlayerPanel.EPISODES && uiState.selectedEpisode != null -> viewModel.clearSelectedEpisode()
            uiState.activePanel != null -> viewModel.closePanel()
            uiState.previewThumbPositionMs != null -> viewModel.cancelPreviewSeek()
            uiState.showControls && uiState.error == null -> viewModel.hideControls()
            else -> exit()
        }
    }

    // Remembered, so one router instance handles every key for the life of the screen. The
    // progress bar's key handler is given the same instance.
    val router = remember { PlayerRemoteInputRouter() }
    val rootFocus = remember { FocusRequester() }
    val progressFocus = remember { FocusRequester() }
    val playPauseFocus = remember { FocusRequester() }
    // promptFocus is shared by the skip or next-episode button, the error panel's retry button and
    // the still-watching continue button.
    val promptFocus = remember { FocusRequester() }
    // These mirror child focus. progressBarFocused stops the focus effect from pulling focus off
    // the bar and feeds the router's bar flag. promptFocused lets a focused prompt count as
    // visible controls when the mode is picked.
    var progressBarFocused by remember { mutableStateOf(false) }
    var promptFocused by remember { mutableStateOf(false) }

    val hasError = !uiState.error.isNullOrBlank()
    // A prompt appears only with no error and no open panel. It does not need the controls, so a
    // skip interval alone shows the skip button over plain video.
    val showPrompt = !hasError && uiState.activePanel == null &&
        (uiState.activeSkipInterval != null || uiState.showNextEpisodePrompt)
    // The first match wins. An open panel, an error, the still-watching prompt or post-play puts
    // the router in panel mode even if the pause overlay or the controls are flagged too.
    val mode = when {
        uiState.activePanel != null || hasError || uiState.showStillWatchingPrompt || postPlay.isVisible -> PlayerRemoteInputMode.PANEL
        uiState.showPauseOverlay -> PlayerRemoteInputMode.PAUSE_OVERLAY
        uiState.showControls || promptFocused -> PlayerRemoteInputMode.CONTROLS_VISIBLE
        else -> PlayerRemoteInputMode.CONTROLS_HIDDEN
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag(PlayerTestTags.SCREEN)
            .onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                // Each key-down calls showControls again, but only in the controls-visible mode
                // with the controls really shown. Key-ups, and a focused prompt while the controls
                // are hidden, skip this.
                if (mode == PlayerRemoteInputMode.CONTROLS_VISIBLE && native.action == AndroidKeyEvent.ACTION_DOWN && uiState.showControls) {
                    viewModel.showControls()
                }
                // Only left and right can raise the router's progressBarFocused flag; every other
                // key passes false.
                val seekKey = native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT || native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT
                // holdDurationMs is the time since the key first went down, taken from the native
                // event times, so repeats of a held key report a growing hold. nowMs is the
                // event's own time.
                val result = router.handle(
                    keyCode = native.keyCode,
                    action = native.action,
                    holdDurationMs = native.eventTime - native.downTime,
                    mode = mode,
                    isCanceled = native.isCanceled,
                    nowMs = native.eventTime,
                    // A preview started with the controls hidden finishes here when the bar has
                    // not taken focus yet; with the bar focused, its own handler takes the key.
                    progressBarFocused = seekKey && !progressBarFocused && uiState.previewThumbPositionMs != null
                )
                // Actions run in the order the router returns them. They read this composition's
                // uiState, so PlayIfPaused does nothing when the state already says playing.
                result.actions.forEach { action ->
                    when (action) {
                        is PlayerRemoteAction.PreviewSeek -> viewModel.previewSeek(action.deltaMs)
                        PlayerRemoteAction.CommitPreviewSeek -> viewModel.commitPreviewSeek()
                        PlayerRemoteAction.CancelPreviewSeek -> viewModel.cancelPreviewSeek()
                        PlayerRemoteAction.ToggleControls ->
                            if (uiState.showControls) viewModel.hideControls() else viewModel.showControls()
                        PlayerRemoteAction.TogglePlayback -> viewModel.togglePlayback()
                        PlayerRemoteAction.PlayIfPaused -> if (!uiState.isPlaying) viewModel.play()
                        PlayerRemoteAction.PauseIfPlaying -> if (uiState.isPlaying) viewModel.pause()
                        PlayerRemoteAction.DismissPauseOverlay -> viewModel.dismissPauseOverlay()
                    }
                }
                // A consumed key stops here. An unconsumed one goes on to the focused child, such
                // as the progress bar's own handler or a button.
                result.consumed
            }
            .focusRequester(rootFocus)
            .focusable()
    ) {
        // selectedAss is true when the add-on subtitle's URL, cut at the first '?' and lowercased,
        // ends in .ass or .ssa. For example, "sub.ASS?token=1" becomes "sub.ass" and gives true.
        // With no add-on subtitle the chain yields null, which gives false.
        val subtitleStyleKey = SubtitleStyleApplicationKey(
            style = uiState.subtitleStyle,
            useLibass = uiState.useLibass,
            selectedAss = uiState.selectedAddonSubtitle?.url?.substringBefore('?')?.lowercase()
                ?.let { it.endsWith(".ass") || it.endsWith(".ssa") } == true
        )
        // The surface is the first child, so every later overlay draws on top of the video.
        PlayerVideoSurface(player = player, aspectMode = uiState.aspectMode, subtitleStyle = subtitleStyleKey, modifier = Modifier.fillMaxSize())

        // Aligned to the top start. The view model is told to dismiss the guide once its animation
        // completes.
        ParentalGuideOverlay(
            warnings = uiState.parentalWarnings,
            isVisible = uiState.showParentalGuide,
            onAnimationComplete = viewModel::dismissParentalGuide,
            modifier = Modifier.align(Alignment.TopStart)
        )

        // The dimmed backdrop fades in and out. The title block below it appears and disappears
        // without animation.
        AnimatedVisibility(
            visible = uiState.showPauseOverlay,
            enter = fadeIn(),
            exit = fadeOut(),
            content = ComposableSingletonsPlayerScreen.dimmedBackdrop
        )
        if (uiState.showPauseOverlay) {
            PauseOverlayInfo(uiState, Modifier.align(Alignment.BottomStart))
        }

        // Hidden while a panel or an error is shown, even when showControls is true.
        AnimatedVisibility(
            visible = uiState.showControls && uiState.activePanel == null && !hasError,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            PlayerControls(
                uiState = uiState,
                timeline = timeline,
                viewModel = viewModel,
                router = router,
                progressFocus = progressFocus,
                playPauseFocus = playPauseFocus,
                onProgressFocusChanged = { progressBarFocused = it }
            )
        }

        // The prompt is lifted to 150 dp while the controls show, so it sits above them; otherwise
        // it uses the theme's xxl spacing.
        if (showPrompt) {
            PlayerPrompt(
                uiState = uiState,
                viewModel = viewModel,
                focusRequester = promptFocus,
                onFocusChanged = { promptFocused = it },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = SysalinTheme.spacing.xxl, bottom = if (uiState.showControls) 150.dp else SysalinTheme.spacing.xxl)
            )
        }

        // The spinner is for buffering during playback only. It stays hidden while the loading
        // overlay covers the start or an error is shown.
        if (uiState.isBuffering && !uiState.showLoadingOverlay && !hasError) {
            LoadingIndicator(modifier = Modifier.align(Alignment.Center).size(72.dp))
        }

        // These two use plain collectAsState, not the lifecycle-aware form. The initial true keeps
        // the stats hidden until the setting's first value arrives. Stats exist only while the
        // torrent state is Streaming; any other state shows nothing.
        val torrentState by viewModel.torrentState.collectAsState()
        val torrentStatsHidden by viewModel.torrentStatsHidden.collectAsState(initial = true)
        (torrentState as? TorrentState.Streaming)?.let { stats ->
            TorrentOverlay(
                visible = !torrentStatsHidden,
                downloadSpeed = stats.downloadSpeed,
                uploadSpeed = stats.uploadSpeed,
                peers = stats.peers,
                seeds = stats.seeds,
                totalProgress = stats.totalProgress,
                modifier = Modifier.align(Alignment.TopEnd).padding(SysalinTheme.spacing.xl)
            )
        }

        // The message prefers the error-recovery text over the loading message, so recovery is
        // reported on the same overlay.
        LoadingOverlay(
            visible = uiState.showLoadingOverlay && !hasError,
            backdropUrl = uiState.backdrop,
            logoUrl = uiState.logo,
            title = uiState.title,
            message = uiState.errorRecoveryMessage ?: uiState.loadingMessage,
            sourceLine = uiState.sourceLine,
            filename = uiState.filename,
            progress = uiState.loadingProgress
        )

        // The panel sits at the center end. The controls' own visibility check already hides them
        // while it is open.
        uiState.activePanel?.let { panel ->
            PlayerSidePanel(panel = panel, uiState = uiState, viewModel = viewModel, modifier = Modifier.align(Alignment.CenterEnd))
        }

        // One backdrop serves both the error panel and the still-watching dialog.
        AnimatedVisibility(visible = hasError || uiState.showStillWatchingPrompt, content = ComposableSingletonsPlayerScreen.visibleBackdrop)
        // At most one of these three is shown, checked in the order error, still-watching,
        // post-play. Post-play stays hidden while either of the others is up.
        if (hasError) {
            PlayerErrorPanel(
                message = uiState.error.orEmpty(),
                focusRequester = promptFocus,
                onRetry = viewModel::retryAfterError,
                onBack = exit,
                report = { ReportIssueButton(viewModel) },
                modifier = Modifier.align(Alignment.Center)
            )
        } else if (uiState.showStillWatchingPrompt) {
            StillWatchingPrompt(
                focusRequester = promptFocus,
                onContinue = viewModel::confirmStillWatching,
                onExit = exit,
                modifier = Modifier.align(Alignment.Center)
            )
        } else if (postPlay.isVisible) {
            PostPlayRecommendationOverlay(
                state = postPlay,
                onStopTrailer = viewModel::stopPostPlayTrailer,
                onBack = viewModel::dismissPostPlay,
                onReturnToPlayer = viewModel::dismissPostPlay
            )
        }
    }

    // Focus follows what is on screen: a dialog, a prompt, the controls, or the screen itself
    // (which takes the remote's keys while the controls are hidden).
    LaunchedEffect(
        uiState.showControls, uiState.activePanel, hasError, uiState.showStillWatchingPrompt, showPrompt, postPlay.isVisible,
        uiState.previewThumbPositionMs != null
    ) {
        // Waits one frame so that composables shown by this change have attached their focus
        // requesters. requestFocus on a requester that is not attached throws, which runCatching
        // swallows. The keys include whether a preview seek is active, so starting one while the
        // controls show moves focus to the bar.
        withFrameNanos { }
        when {
            // For a panel or post-play, no focus is requested here.
            uiState.activePanel != null || postPlay.isVisible -> Unit
            hasError || uiState.showStillWatchingPrompt -> runCatching { promptFocus.requestFocus() }
            // A preview seek running while the controls show puts focus on the bar, where its key
            // handler can commit or cancel it.
            uiState.showControls && uiState.previewThumbPositionMs != null -> runCatching { progressFocus.requestFocus() }
            // If the bar already holds focus it keeps it; otherwise play/pause gets it.
            uiState.showControls -> if (!progressBarFocused) runCatching { playPauseFocus.requestFocus() }
            // A prompt takes focus only when the controls are hidden. Otherwise the root box gets
            // it and receives the remote's keys.
            showPrompt -> runCatching { promptFocus.requestFocus() }
            else -> runCatching { rootFocus.requestFocus() }
        }
    }
}

/** The video: Media3's PlayerView (no controller of its own), showing the current player and its subtitles. */
@Composable
private fun PlayerVideoSurface(
    player: ExoPlayer?,
    aspectMode: AspectMode,
    subtitleStyle: SubtitleStyleApplicationKey,
    modifier: Modifier
) {
    // The factory runs once per view, while update runs on each recomposition. Each setter is
    // guarded by a comparison, so unchanged values are not set again.
    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                // The view has no built-in controller and cannot be focused, so remote keys stay
                // with the Compose tree and its router. keepScreenOn holds the display awake while
                // the view is shown.
                useController = false
                keepScreenOn = true
                setShutterBackgroundColor(AndroidColor.BLACK)
                isFocusable = false
            }
        },
        update = { view ->
            if (view.player !== player) view.player = player
            if (view.resizeMode != aspectMode.resizeMode) view.resizeMode = aspectMode.resizeMode
            // The subtitle settings' look, applied again only when it changes.
            if (view.tag != subtitleStyle) {
                // The view's tag stores the last key applied. It is set even when subtitleView is
                // null, so the same key is not tried again on that view.
                view.subtitleView?.applySubtitleStyle(subtitleStyle)
                view.tag = subtitleStyle
            }
        },
        onRelease = { view -> view.player = null },
        modifier = modifier.testTag(PlayerTestTags.VIDEO)
    )
}

/**
 * Draws the bottom controls: title, episode line, a seek bar with buffered and played layers, the
 * time text and a row of buttons. The bar and the time show the preview position while a preview
 * seek runs, otherwise the player's position.
 */
@Composable
private fun PlayerControls(
    uiState: PlayerUiState,
    timeline: PlaybackTimelineState,
    viewModel: PlayerViewModel,
    router: PlayerRemoteInputRouter,
    progressFocus: FocusRequester,
    playPauseFocus: FocusRequester,
    onProgressFocusChanged: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                androidx.compose.ui.graphics.Brush.verticalGradient(
                    0f to Color.Transparent,
                    1f to Color.Black.copy(alpha = 0.85f)
                )
            )
            .padding(horizontal = SysalinTheme.spacing.xxl, vertical = SysalinTheme.spacing.xl)
            .testTag(PlayerTestTags.CONTROLS),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // The time of day, as the controls refresh with the position.
        if (uiState.osdClockEnabled) {
            Text(
                text = DateFormat.getTimeFormat(LocalContext.current).format(Date()),
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                modifier = Modifier.align(Alignment.End).testTag(PlayerTestTags.CLOCK)
            )
        }
        Text(text = uiState.title, style = MaterialTheme.typography.headlineSmall, color = Color.White, maxLines = 1)
        episodeLine(uiState)?.let {
            Text(text = it, style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.75f), maxLines = 1)
        }
        // The preview frames of a seek in progress, over the bar.
        ObrelioPreviewThumbnailHost(viewModel = viewModel)
        val shownPosition = uiState.previewThumbPositionMs ?: timeline.currentPosition
        var barFocused by remember { mutableStateOf(false) }
        // Both fractions are clamped to 0..1 and are 0 while the duration is 0 or less. For
        // example, position 30 000 ms of 120 000 ms gives 0.25, and buffered 150 000 ms of 120 000
        // ms clamps to 1.
        val fraction = if (timeline.duration > 0L) (shownPosition.toFloat() / timeline.duration).coerceIn(0f, 1f) else 0f
        val bufferedFraction = if (timeline.duration > 0L) (timeline.bufferedPosition.toFloat() / timeline.duration).coerceIn(0f, 1f) else 0f
        // barFocused only drives the bar's look: 6 dp grows to 10 dp with a white border. The same
        // change is reported upward for the screen's router flag and focus effect. Its key handler
        // gets the shared router, the play/pause requester as the target below, none above, and
        // the view model's preview, commit and cancel calls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (barFocused) 10.dp else 6.dp)
                .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(SysalinTheme.radii.xxs))
                .then(
                    if (barFocused) Modifier.border(2.dp, Color.White, RoundedCornerShape(SysalinTheme.radii.xxs)) else Modifier
                )
                .focusRequester(progressFocus)
                .onFocusChanged {
                    barFocused = it.isFocused
                    onProgressFocusChanged(it.isFocused)
                }
                .onKeyEvent(
                    ProgressBarKeyHandler(
                        remoteInputRouter = router,
                        downFocusRequester = playPauseFocus,
                        upFocusRequester = null,
                        onUpKey = null,
                        onSeekPreview = viewModel::previewSeek,
                        onSeekCommit = viewModel::commitPreviewSeek,
                        onSeekCancel = viewModel::cancelPreviewSeek
                    )
                )
                .focusable()
                .testTag(PlayerTestTags.PROGRESS_BAR)
        ) {
            // The buffered layer is drawn before the played layer, so the played part covers it
            // from the left.
            Box(
                Modifier
                    .fillMaxWidth(bufferedFraction)
                    .height(if (barFocused) 10.dp else 6.dp)
                    .background(Color.White.copy(alpha = 0.35f), RoundedCornerShape(SysalinTheme.radii.xxs))
            )
            Box(
                Modifier
                    .fillMaxWidth(fraction)
                    .height(if (barFocused) 10.dp else 6.dp)
                    .background(SysalinTheme.colors.secondary, RoundedCornerShape(SysalinTheme.radii.xxs))
            )
        }
        // Uses the shown position, so during a preview seek the time follows the preview rather
        // than playback.
        Text(
            text = "${formatPlaybackTime(shownPosition)} / ${formatPlaybackTime(timeline.duration)}",
            style = MaterialTheme.typography.labelMedium,
            color = Color.White.copy(alpha = 0.85f),
            modifier = Modifier.testTag(PlayerTestTags.POSITION)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This button carries playPauseFocus, where focus goes when the controls appear
            // without a seek in progress.
            IconButton(
                onClick = viewModel::togglePlayback,
                modifier = Modifier
                    .focusRequester(playPauseFocus)
                    .testTag(PlayerTestTags.PLAY_PAUSE)
            ) {
                // The icon and its description both follow isPlaying.
                AsyncImage(
                    model = if (uiState.isPlaying) R.raw.ic_player_pause else R.raw.ic_player_play,
                    contentDescription = stringResource(if (uiState.isPlaying) R.string.cd_player_pause else R.string.cd_player_play),
                    modifier = Modifier.size(28.dp)
                )
            }
            PanelButton(PlayerPanel.SUBTITLES, R.raw.ic_player_subtitles, R.string.player_subtitles, viewModel)
            PanelButton(PlayerPanel.AUDIO, R.raw.ic_player_audio_outline, R.string.audio_section, viewModel)
            // Cycles the aspect mode and labels itself with the current mode's name.
            Button(
                onClick = viewModel::cycleAspectMode,
                modifier = Modifier.testTag(PlayerTestTags.ASPECT)
            ) {
                AsyncImage(
                    model = R.raw.ic_player_aspect_ratio,
                    contentDescription = stringResource(R.string.player_aspect_ratio),
                    modifier = Modifier.size(20.dp)
                )
                Spacer(Modifier.width(SysalinTheme.spacing.xs))
                Text(text = stringResource(uiState.aspectMode.label))
            }
            Button(
                onClick = { viewModel.openPanel(PlayerPanel.SPEED) },
                modifier = Modifier.testTag(PlayerTestTags.panelButton(PlayerPanel.SPEED))
            ) {
                // 1f shows "1x". Any other speed uses Kotlin's float text, so 1.5f shows "1.5x"
                // and 2f shows "2.0x".
                Text(text = if (uiState.playbackSpeed == 1f) "1x" else "${uiState.playbackSpeed}x")
            }
            // Sources appear only when both the content type and the video id are known.
            if (uiState.contentType != null && uiState.currentVideoId != null) {
                PanelButton(PlayerPanel.SOURCES, R.raw.ic_player_source, R.string.player_sources, viewModel)
            }
            // Episodes appear only with a non-empty list. The next-episode button needs hasAired
            // to be true, not just present.
            if (uiState.episodes.isNotEmpty()) {
                PanelButton(PlayerPanel.EPISODES, R.raw.ic_player_episodes, R.string.player_episodes, viewModel)
            }
            Button(
                onClick = { viewModel.openPanel(PlayerPanel.STATS) },
                modifier = Modifier.testTag(PlayerTestTags.panelButton(PlayerPanel.STATS))
            ) {
                Text(text = stringResource(R.string.player_stats))
            }
            if (uiState.nextEpisode?.hasAired == true) {
                Button(onClick = viewModel::playNextEpisode) {
                    Text(text = stringResource(R.string.detail_btn_next_episode))
                }
            }
        }
    }
}

/**
 * An icon button that opens the given panel and carries that panel's test tag.
 */
@Composable
private fun PanelButton(panel: PlayerPanel, icon: Int, label: Int, viewModel: PlayerViewModel) {
    IconButton(
        onClick = { viewModel.openPanel(panel) },
        modifier = Modifier.testTag(PlayerTestTags.panelButton(panel))
    ) {
        AsyncImage(model = icon, contentDescription = stringResource(label), modifier = Modifier.size(24.dp))
    }
}

/** The skip-segment button or the next-episode offer (with its countdown). */
@Composable
private fun PlayerPrompt(
    uiState: PlayerUiState,
    viewModel: PlayerViewModel,
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    // If a skip interval is active, the skip button wins over the next-episode offer.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        val skip = uiState.activeSkipInterval
        if (skip != null) {
            // Focus is reported with hasFocus, which feeds the screen's promptFocused and so its
            // input mode.
            Button(
                onClick = viewModel::skipActiveSegment,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocusChanged(it.hasFocus) }
                    .testTag(PlayerTestTags.SKIP_SEGMENT)
            ) {
                Text(
                    text = stringResource(
                        when (AutoSkipSegmentType.fromSkipIntervalType(skip.type)) {
                            AutoSkipSegmentType.INTRO -> R.string.player_skip_intro
                            AutoSkipSegmentType.RECAP -> R.string.player_skip_recap
                            AutoSkipSegmentType.OUTRO -> R.string.player_skip_credits
                            else -> R.string.player_skip_segment
                        }
                    )
                )
            }
        } else if (uiState.showNextEpisodePrompt) {
            val next = uiState.nextEpisode?.video
            Column(horizontalAlignment = Alignment.End) {
                // The episode label line is drawn only when the next video is known.
                if (next != null) {
                    Text(text = episodeLabel(next), color = Color.White, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(Modifier.height(SysalinTheme.spacing.xs))
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                    // Cancel gets no focus requester, so the screen's default focus lands on
                    // playing the next episode.
                    Button(onClick = viewModel::dismissNextEpisodePrompt) {
                        Text(text = stringResource(R.string.action_cancel))
                    }
                    Button(
                        onClick = viewModel::playNextEpisode,
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .onFocusChanged { onFocusChanged(it.hasFocus) }
                            .testTag(PlayerTestTags.NEXT_EPISODE)
                    ) {
                        // Without a countdown value, the plain next-episode label is shown.
                        val seconds = uiState.nextEpisodeCountdownSeconds
                        Text(
                            text = if (seconds != null) {
                                stringResource(R.string.player_next_episode_countdown, seconds)
                            } else {
                                stringResource(R.string.detail_btn_next_episode)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the title and episode line, bottom-left, while the pause overlay is up.
 */
@Composable
private fun PauseOverlayInfo(uiState: PlayerUiState, modifier: Modifier) {
    Column(
        modifier = modifier
            .padding(SysalinTheme.spacing.xxl)
            .testTag(PlayerTestTags.PAUSE_OVERLAY)
    ) {
        Text(text = uiState.title, style = MaterialTheme.typography.displaySmall, color = Color.White)
        episodeLine(uiState)?.let {
            Text(text = it, style = MaterialTheme.typography.titleMedium, color = Color.White.copy(alpha = 0.8f))
        }
    }
}

/**
 * A fixed 520 dp column. Retry carries the requester so focus lands on it, and the report slot is
 * drawn below the buttons.
 */
@Composable
private fun PlayerErrorPanel(
    message: String,
    focusRequester: FocusRequester,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    report: @Composable () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .width(520.dp)
            .testTag(PlayerTestTags.ERROR),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Text(text = message, style = MaterialTheme.typography.titleMedium, color = Color.White)
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Button(onClick = onRetry, modifier = Modifier.focusRequester(focusRequester)) {
                Text(text = stringResource(R.string.action_retry))
            }
            Button(onClick = onBack) {
                Text(text = stringResource(R.string.action_back))
            }
        }
        report()
    }
}

/**
 * Continue carries the requester so focus lands on it. Back leaves through the screen's exit path.
 */
@Composable
private fun StillWatchingPrompt(
    focusRequester: FocusRequester,
    onContinue: () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.testTag(PlayerTestTags.STILL_WATCHING),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Text(text = stringResource(R.string.player_still_watching_title), style = MaterialTheme.typography.headlineSmall, color = Color.White)
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Button(onClick = onContinue, modifier = Modifier.focusRequester(focusRequester)) {
                Text(text = stringResource(R.string.player_still_watching_continue))
            }
            Button(onClick = onExit) {
                Text(text = stringResource(R.string.action_back))
            }
        }
    }
}

/**
 * Returns null unless both season and episode are set, and a blank episode title is dropped. For
 * example, season 2, episode 5 and "Pilot" give "S2 E5 · Pilot".
 */
private fun episodeLine(uiState: PlayerUiState): String? {
    val season = uiState.currentSeason ?: return null
    val episode = uiState.currentEpisode ?: return null
    return listOfNotNull("S$season E$episode", uiState.currentEpisodeTitle?.takeIf { it.isNotBlank() }).joinToString(" · ")
}

/** "m:ss", or "h:mm:ss" from an hour on. */
internal fun formatPlaybackTime(ms: Long): String {
    // Negative positions clamp to 0, and leftover milliseconds are dropped. For example, -500
    // gives "0:00" and 65 999 ms gives 65 s.
    val totalSeconds = (ms.coerceAtLeast(0L) / 1000L)
    val hours = totalSeconds / 3600
    // For example, 3 725 000 ms is 3725 s, which splits into 1 hour, 3725 % 3600 = 125 s, which
    // gives 2 minutes, and 5 seconds.
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Minutes stay unpadded without hours, so 65 s gives "1:05", while the example above gives
    // "1:02:05".
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}
