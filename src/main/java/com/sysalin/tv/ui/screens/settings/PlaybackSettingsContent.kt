/*
 * Builds the playback settings list from the view model's state flows and the experience mode.
 * After the list, it draws whichever dialog is pending. Every row helper receives one shared
 * SettingsRowsState, which holds the expanded choice rows and the single open dialog. A row click
 * stores a dialog lambda there, and the call after the LazyColumn invokes it. Changes go back
 * through action functions that take the view model and the picked value. The section builder is a
 * plain LazyListScope extension, so it reads strings through a resource lookup instead of
 * composable calls.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.Button
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.data.local.AudioOutputChannels
import com.sysalin.tv.data.local.AutoSkipSegmentType
import com.sysalin.tv.data.local.DeniedCodecHandling
import com.sysalin.tv.data.local.Dv7HandlingMode
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.InternalPlayerEngine
import com.sysalin.tv.data.local.LibassRenderType
import com.sysalin.tv.data.local.MpvHardwareDecodeMode
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PostPlayRecommendationSource
import com.sysalin.tv.data.local.SkipSource
import com.sysalin.tv.data.local.SkipSourcePolicy
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.updateLoadingOverlayEnabled
import com.sysalin.tv.data.local.updateOsdClockEnabled
import com.sysalin.tv.data.local.updatePauseOverlayEnabled
import com.sysalin.tv.data.local.updateShowPlayerLoadingStatus
import com.sysalin.tv.data.local.updateSkipIntroEnabled
import com.sysalin.tv.data.local.updateSkipSourceEnabled
import com.sysalin.tv.data.local.updateSkipSourcePolicy
import com.sysalin.tv.data.local.updateStillWatchingEnabled
import com.sysalin.tv.data.local.updateStillWatchingEpisodeThreshold
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.ui.screens.player.SUBTITLE_OFFSET_RANGE
import com.sysalin.tv.ui.screens.player.SUBTITLE_OFFSET_STEP
import com.sysalin.tv.ui.screens.player.SUBTITLE_SIZE_RANGE
import com.sysalin.tv.ui.screens.player.SUBTITLE_SIZE_STEP
import com.sysalin.tv.ui.screens.player.SUBTITLE_STYLE_COLORS
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.flow

/**
 * Playback: the experience mode, then the player settings. Essential mode shows its header and the
 * everyday settings only; Advanced adds every section of [PlaybackSection].
 */
@Composable
internal fun PlaybackSettingsContent(
    viewModel: PlaybackSettingsViewModel,
    experienceModeViewModel: ExperienceModeSettingsViewModel,
) {
    // Each flow is read as Compose state, so a change in any of them recomposes the whole list.
    val settings by viewModel.playerSettings.collectAsState()
    val credentials by viewModel.skipProviderCredentials.collectAsState()
    val obrelioApiKey by viewModel.obrelioApiKey.collectAsState()
    val addonNames by viewModel.streamAddonNames.collectAsState()
    val pluginNames by viewModel.enabledPluginNames.collectAsState()
    val torrent by viewModel.torrentSettingsData.collectAsState()
    // The mode flow is forwarded into a flow of load states. It is remembered per view model so it
    // is not rebuilt on each recomposition, and it starts as Loading until the first mode arrives.
    val modeState by remember(experienceModeViewModel) {
        flow<ExperienceModeLoadState> { experienceModeViewModel.mode.collect(SettingsExperienceModeCollector(this)) }
    }.collectAsState(initial = ExperienceModeLoadState.Loading)
    // Mode stays null while loading. The list then shows the standard header, no selected
    // experience mode and none of the Advanced sections, which need an explicit ADVANCED.
    val mode = (modeState as? ExperienceModeLoadState.Loaded)?.mode
    // Holds the mode the user picked but has not confirmed. A non-null value shows the
    // confirmation dialog after the list.
    val pendingMode = remember { mutableStateOf<ExperienceMode?>(null) }
    val scope = rememberCoroutineScope()
    // One rows state is shared by every row: it records which choice rows are expanded and the
    // single dialog to show. It is rebuilt only if the coroutine scope changes.
    val rows = remember(scope) { SettingsRowsState(scope) }
    val resources = LocalContext.current.resources
    // This is a plain function rather than stringResource because the LazyListScope builders below
    // are not composable and cannot call composable lookups.
    val text: (Int) -> String = resources::getString
    val essentialHeader = ComposableSingletonsEssentialPlaybackSettingsContent.essentialHeader
    val divider = ComposableSingletonsPlaybackSettingsSectionsKt.sectionDivider
    // The same option list feeds both the player picker and the stream selection summary, so the
    // summary shows the picker's own titles.
    val playerOptions = listOf(
        SettingsPickerOption(PlayerPreference.INTERNAL, text(R.string.playback_player_internal)),
        SettingsPickerOption(PlayerPreference.EXTERNAL, text(R.string.playback_player_external)),
        SettingsPickerOption(PlayerPreference.ASK_EVERY_TIME, text(R.string.playback_player_ask)),
    )
    val engineOptions = enumPickerOptions(InternalPlayerEngine.entries)
    // first throws when no option matches. Every value the stored preference or engine can take
    // must therefore have an option in these lists.
    val selection = PlaybackStreamSelectionUi(
        playerPreferenceLabel = playerOptions.first { it.value == settings.playerPreference }.title,
        internalEngineLabel = engineOptions.first { it.value == settings.internalPlayerEngine }.title,
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Essential gets its own header, while Advanced and the loading state share the standard
        // one.
        if (mode == ExperienceMode.ESSENTIAL) {
            item(content = essentialHeader)
        } else {
            item { SettingsDetailHeader(text(R.string.essential_playback_header_title), text(R.string.settings_playback_subtitle)) }
        }
        // The selected value is the loaded mode, or nothing while the mode is still loading.
        settingsChoiceItems(
            key = "experience_mode",
            title = text(R.string.settings_experience_mode),
            subtitle = null,
            options = listOf(
                SettingsPickerOption(ExperienceMode.ESSENTIAL, text(R.string.experience_mode_essential)),
                SettingsPickerOption(ExperienceMode.ADVANCED, text(R.string.experience_mode_advanced)),
            ),
            selectedValue = mode,
            expanded = rows.expanded,
            // Switching asks first.
            onSelect = { target -> if (target != mode) pendingMode.value = target as ExperienceMode }
        )
        item(content = divider)
        // This row and the two toggles after it appear in both modes, ahead of any Advanced
        // section.
        choiceItems<PlayerPreference>(rows, text(R.string.playback_player_preference), playerOptions, settings.playerPreference) {
            playerPreferenceAction(viewModel, it)
        }
        toggleItem(rows, text(R.string.playback_autoplay_next_episode), settings.streamAutoPlayNextEpisodeEnabled) {
            updateStreamAutoPlayNextEpisodeEnabled(viewModel, settings)
        }
        toggleItem(rows, text(R.string.playback_post_play_recommendations), settings.postPlayRecommendationsEnabled) {
            updatePostPlayRecommendationsEnabled(viewModel, settings)
        }
        if (mode == ExperienceMode.ADVANCED) {
            // Sections are added in PlaybackSection's declaration order, each appending its own
            // header and rows. A branch that adds nothing leaves no trace in the list.
            PlaybackSection.entries.forEach { section ->
                playbackSectionItems(section, viewModel, settings, rows, text, selection, credentials, obrelioApiKey, addonNames, pluginNames, torrent)
            }
        }
    }
    // The dialog is drawn after the list rather than inside a lazy item. It therefore stays open
    // even when the row that opened it scrolls away.
    rows.dialog.value?.invoke()
    // Shown only while a different mode waits for confirmation. Dismissing clears the pending
    // mode, and confirming hands the target to the experience mode view model.
    pendingMode.value?.let { target ->
        ExperienceModeConfirmationDialog(
            targetMode = target,
            onConfirm = { experienceModeViewModel.setMode(target) },
            onDismiss = { pendingMode.value = null }
        )
    }
}

/** The rows of one section of the Advanced playback settings, under its header. */
private fun LazyListScope.playbackSectionItems(
    section: PlaybackSection,
    viewModel: PlaybackSettingsViewModel,
    settings: PlayerSettings,
    rows: SettingsRowsState,
    text: (Int) -> String,
    selection: PlaybackStreamSelectionUi,
    credentials: com.sysalin.tv.data.local.SkipProviderCredentials,
    obrelioApiKey: String,
    addonNames: List<String>,
    pluginNames: List<String>,
    torrent: TorrentSettingsData,
) {
    // Each branch appends one section's rows. All of them share the rows state, so expansion and
    // dialogs behave the same in every section.
    when (section) {
        PlaybackSection.GENERAL -> {
            // isExternalPlayer decides which player rows follow. An external player gets the
            // subtitle and skip segment forwarding toggles, and the internal player gets the
            // engine picker and the engine auto-switch toggle.
            val general = PlaybackGeneralUi(
                isExternalPlayer = settings.playerPreference == PlayerPreference.EXTERNAL,
                frameRateMatchingLabel = text(R.string.playback_frame_rate_matching),
            )
            settingsHeaderItem(text(R.string.playback_section_general))
            if (general.isExternalPlayer) {
                toggleItem(rows, text(R.string.playback_external_forward_subtitles), settings.externalPlayerForwardSubtitles) {
                    updateExternalPlayerForwardSubtitles(viewModel, it)
                }
                toggleItem(rows, text(R.string.playback_external_send_skip_segments), settings.externalPlayerSendSkipSegments) {
                    updateExternalPlayerSendSkipSegments(viewModel, it)
                }
            } else {
                choiceItems<InternalPlayerEngine>(
                    rows, text(R.string.playback_internal_engine), enumPickerOptions(InternalPlayerEngine.entries), settings.internalPlayerEngine
                ) { internalPlayerEngineAction(viewModel, it) }
                toggleItem(rows, text(R.string.playback_auto_switch_engine), settings.autoSwitchInternalPlayerOnError) {
                    updateAutoSwitchInternalPlayerOnError(viewModel, it)
                }
            }
            // The decoder priority is stored as an Int. Each of the three values has its own
            // resource label, and the picker matches the stored Int against them.
            choiceItems<Int>(
                rows,
                text(R.string.playback_decoder_priority),
                listOf(
                    SettingsPickerOption(0, text(R.string.playback_decoder_device)),
                    SettingsPickerOption(1, text(R.string.playback_decoder_device_first)),
                    SettingsPickerOption(2, text(R.string.playback_decoder_app_first)),
                ),
                settings.decoderPriority
            ) { updateDecoderPriority(viewModel, it) }
            choiceItems<MpvHardwareDecodeMode>(
                rows, text(R.string.playback_mpv_hardware_decode), enumPickerOptions(MpvHardwareDecodeMode.entries), settings.mpvHardwareDecodeMode
            ) { applyMpvHardwareDecodeMode(viewModel, it) }
            toggleItem(rows, text(R.string.playback_tunneling), settings.tunnelingEnabled) { setTunnelingEnabled(viewModel, it) }
            // Picking OFF goes through its own action, while the other modes go through the
            // general setter.
            choiceItems<FrameRateMatchingMode>(
                rows,
                general.frameRateMatchingLabel,
                listOf(
                    SettingsPickerOption(FrameRateMatchingMode.OFF, text(R.string.settings_off)),
                    SettingsPickerOption(FrameRateMatchingMode.START, text(R.string.playback_frame_rate_start)),
                    SettingsPickerOption(FrameRateMatchingMode.START_STOP, text(R.string.playback_frame_rate_start_stop)),
                ),
                settings.frameRateMatchingMode
            ) { if (it == FrameRateMatchingMode.OFF) setFrameRateMatchingModeOff(viewModel) else setFrameRateMatchingMode(viewModel, it) }
            // Enabling and disabling resolution matching use different actions, and only the
            // enabling call passes a flag.
            toggleItem(rows, text(R.string.playback_resolution_matching), settings.resolutionMatchingEnabled) {
                if (it) setResolutionMatchingEnabled(viewModel, true) else disableResolutionMatching(viewModel)
            }
            // The video header has a fixed key but is built inside the General branch, so it
            // appears only when that section does.
            item(key = "video_section", content = ComposableSingletonsPlaybackAudioSettingsKt.videoHeader)
            toggleItem(rows, text(R.string.playback_dv5_to_dv81), settings.dv5ToDv81Enabled) { setDv5ToDv81Enabled(viewModel, it) }
            choiceItems<Dv7HandlingMode>(
                rows, text(R.string.playback_dv7_handling), enumPickerOptions(Dv7HandlingMode.entries), settings.dv7HandlingMode
            ) { applyDv7HandlingMode(viewModel, it) }
            // Range and step go to numberItem: from -1 to 4 in steps of 1, which is six values in
            // all.
            numberItem(rows, text(R.string.playback_dv7_libdovi_mode), settings.dv7LibdoviModeOverride, 1, -1..4) {
                setDv7LibdoviModeOverride(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_strip_hdr10_plus), settings.stripHdr10PlusSei) { setStripHdr10PlusSei(viewModel, it) }
            toggleItem(rows, text(R.string.playback_inject_hdr10_metadata), settings.injectHdr10MetadataOnStrip) {
                setInjectHdr10MetadataOnStrip(viewModel, it)
            }
            // These overlay, clock and still-watching toggles call view model extension functions
            // directly instead of action functions.
            toggleItem(rows, text(R.string.playback_loading_overlay), settings.loadingOverlayEnabled) { viewModel.updateLoadingOverlayEnabled(it) }
            toggleItem(rows, text(R.string.playback_loading_status), settings.showPlayerLoadingStatus) { viewModel.updateShowPlayerLoadingStatus(it) }
            toggleItem(rows, text(R.string.playback_pause_overlay), settings.pauseOverlayEnabled) { viewModel.updatePauseOverlayEnabled(it) }
            toggleItem(rows, text(R.string.playback_osd_clock), settings.osdClockEnabled) { viewModel.updateOsdClockEnabled(it) }
            toggleItem(rows, text(R.string.playback_parental_guide), settings.parentalGuideEnabled) { setParentalGuideEnabled(viewModel, it) }
            toggleItem(rows, text(R.string.playback_still_watching), settings.stillWatchingEnabled) { viewModel.updateStillWatchingEnabled(it) }
            // The episode threshold runs from 1 to 10 in steps of 1.
            numberItem(rows, text(R.string.playback_still_watching_episodes), settings.stillWatchingEpisodeThreshold, 1, 1..10) {
                viewModel.updateStillWatchingEpisodeThreshold(it)
            }
            toggleItem(rows, text(R.string.playback_skip_intro), settings.skipIntroEnabled) { viewModel.updateSkipIntroEnabled(it) }
            // Each segment type adds two rows: a skip button toggle and an auto-skip toggle, each
            // checked by membership in its own set. The type's name comes from the same enum
            // labelling the pickers use, and format fills it into the row title.
            AutoSkipSegmentType.entries.forEach { type ->
                val name = enumPickerOptions(listOf(type)).single().title
                toggleItem(rows, text(R.string.playback_skip_button_for).format(name), type in settings.skipEnabledSegmentTypes) {
                    setSkipEnabledSegmentType(viewModel, type, it)
                }
                toggleItem(rows, text(R.string.playback_auto_skip).format(name), type in settings.autoSkipSegmentTypes) {
                    setAutoSkipSegmentTypeEnabled(viewModel, type, it)
                }
            }
            // One toggle per skip source, checked when the source is in enabledSkipSources. The
            // title is built from the source's picker label in the same way.
            SkipSource.entries.forEach { source ->
                val name = enumPickerOptions(listOf(source)).single().title
                toggleItem(rows, text(R.string.playback_skip_source).format(name), source in settings.enabledSkipSources) {
                    viewModel.updateSkipSourceEnabled(source, it)
                }
            }
            choiceItems<SkipSourcePolicy>(
                rows, text(R.string.playback_skip_source_policy), enumPickerOptions(SkipSourcePolicy.entries), settings.skipSourcePolicy
            ) { viewModel.updateSkipSourcePolicy(it) }
            // The three skip provider keys come from the credentials flow, while the seek preview
            // key comes from its own flow.
            textItem(rows, text(R.string.playback_introdb_key), credentials.introDbAppApiKey) { introDbAppApiKeyAction(viewModel, it) }
            textItem(rows, text(R.string.playback_theintrodb_key), credentials.theIntroDbApiKey) { theIntroDbApiKeyAction(viewModel, it) }
            textItem(rows, text(R.string.playback_publicmetadb_key), credentials.publicMetaDbApiKey) { publicMetaDbApiKeyAction(viewModel, it) }
            textItem(rows, text(R.string.playback_seek_preview_key), obrelioApiKey) { setObrelioApiKey(viewModel, it) }
        }
        PlaybackSection.STREAM_SELECTION -> {
            settingsHeaderItem(text(R.string.playback_section_stream_selection))
            // Which player the picked streams open in.
            item(key = "selection_player") {
                // Shows the labels worked out at the top: the player preference title, a middle
                // dot, then the internal engine title.
                androidx.tv.material3.Text(
                    text = "${selection.playerPreferenceLabel} · ${selection.internalEngineLabel}",
                    color = SysalinTheme.colors.textTertiary,
                    style = androidx.tv.material3.MaterialTheme.typography.bodySmall
                )
            }
            choiceItems<StreamAutoPlayMode>(
                rows,
                text(R.string.playback_autoplay_mode),
                listOf(
                    SettingsPickerOption(StreamAutoPlayMode.MANUAL, text(R.string.playback_autoplay_manual)),
                    SettingsPickerOption(StreamAutoPlayMode.FIRST_STREAM, text(R.string.playback_autoplay_first_stream)),
                    SettingsPickerOption(StreamAutoPlayMode.REGEX_MATCH, text(R.string.playback_autoplay_regex)),
                ),
                settings.streamAutoPlayMode
            ) { updateStreamAutoPlayMode(viewModel, it) }
            // The pattern row exists only in REGEX_MATCH mode and disappears from the list in any
            // other mode.
            if (settings.streamAutoPlayMode == StreamAutoPlayMode.REGEX_MATCH) {
                val title = text(R.string.playback_autoplay_pattern)
                // The title doubles as the item key, so it must differ from every other key in the
                // list. The same holds for providerItem rows.
                item(key = title) {
                    // The click stores a dialog lambda in the rows state instead of showing it
                    // here, and the call after the LazyColumn draws it. The dialog starts from the
                    // pattern read when the row was composed.
                    SettingsRow(title, null, settings.streamAutoPlayRegex, onClick = {
                        rows.dialog.value = {
                            StreamRegexDialog(title, settings.streamAutoPlayRegex, onSave = { pattern ->
                                rows.run { viewModel.setStreamAutoPlayRegex(pattern) }
                            }, onDismiss = rows::close)
                        }
                    })
                }
            }
            // The add-on and plugin rows share providerItem and differ only in their name list,
            // their stored selection and their action.
            providerItem(rows, text(R.string.playback_autoplay_addons), addonNames, settings.streamAutoPlaySelectedAddons, text) {
                streamAutoPlaySelectedAddonsAction(viewModel, it)
            }
            providerItem(rows, text(R.string.playback_autoplay_plugins), pluginNames, settings.streamAutoPlaySelectedPlugins, text) {
                streamAutoPlaySelectedPluginsAction(viewModel, it)
            }
            // The timeout runs from 5 to 60 seconds in steps of 5, which is twelve values.
            numberItem(rows, text(R.string.playback_autoplay_timeout), settings.streamAutoPlayTimeoutSeconds, 5, 5..60, " s") {
                updateStreamAutoPlayTimeoutSeconds(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_autoplay_eager_ready), settings.streamAutoPlayEagerReadyEnabled) {
                updateStreamAutoPlayEagerReadyEnabled(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_autoplay_reuse_binge_group), settings.streamAutoPlayReuseBingeGroup) {
                updateStreamAutoPlayReuseBingeGroup(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_next_episode_fallback), settings.streamAutoPlayNextEpisodeFallbackEnabled) {
                setStreamAutoPlayNextEpisodeFallbackEnabled(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_next_episode_binge_group), settings.streamAutoPlayPreferBingeGroupForNextEpisode) {
                setStreamAutoPlayPreferBingeGroupForNextEpisode(viewModel, it)
            }
            // The threshold is stored as a Float but edited as an Int. toInt drops any fraction,
            // so 92.5 shows as 92, and a change is stored back as a whole-number Float.
            numberItem(rows, text(R.string.playback_next_episode_percent), settings.nextEpisodeThresholdPercent.toInt(), 1, 50..100, "%") {
                updateNextEpisodeThresholdPercent(viewModel, it.toFloat())
            }
            // The same Float and Int conversion applies here, over 0 to 15 minutes in steps of 1.
            numberItem(rows, text(R.string.playback_next_episode_minutes), settings.nextEpisodeThresholdMinutesBeforeEnd.toInt(), 1, 0..15, " min") {
                updateNextEpisodeThresholdMinutesBeforeEnd(viewModel, it.toFloat())
            }
            toggleItem(rows, text(R.string.playback_reuse_last_link), settings.streamReuseLastLinkEnabled) {
                updateStreamReuseLastLinkEnabled(viewModel, it)
            }
            // The cache lifetime runs from 1 to 168 hours in steps of 1.
            numberItem(rows, text(R.string.playback_reuse_last_link_hours), settings.streamReuseLastLinkCacheHours, 1, 1..168, " h") {
                streamReuseLastLinkCacheHoursAction(viewModel, it)
            }
            choiceItems<PostPlayRecommendationSource>(
                rows, text(R.string.playback_post_play_source), enumPickerOptions(PostPlayRecommendationSource.entries), settings.postPlayRecommendationSource
            ) { postPlayRecommendationSourceAction(viewModel, it) }
        }
        PlaybackSection.AUDIO_TRAILER -> {
            item(key = "audio_section", content = ComposableSingletonsPlaybackAudioSettingsKt.audioHeader)
            // null heads the list as the None option with a resource label, while the language
            // codes are shown as they are.
            val languages = listOf(null) + PLAYBACK_LANGUAGES
            val languageOptions = languages.map { SettingsPickerOption(it, it ?: text(R.string.action_none)) }
            choiceItems<String?>(rows, text(R.string.playback_audio_language), languageOptions, settings.preferredAudioLanguage) {
                // None clears the preferred language through the update action, and a code goes
                // through the apply action.
                if (it == null) updatePreferredAudioLanguage(viewModel, null) else applyPreferredAudioLanguage(viewModel, it)
            }
            // The secondary language has a single action for both cases. orEmpty turns the None
            // choice into a String before it is passed on.
            choiceItems<String?>(
                rows, text(R.string.playback_secondary_audio_language), languageOptions, settings.secondaryPreferredAudioLanguage
            ) { applySecondaryPreferredAudioLanguage(viewModel, it.orEmpty()) }
            choiceItems<AudioOutputChannels>(
                rows, text(R.string.playback_audio_channels), enumPickerOptions(AudioOutputChannels.entries), settings.audioOutputChannels
            ) { applyAudioOutputChannels(viewModel, it) }
            toggleItem(rows, text(R.string.playback_downmix), settings.downmixEnabled) { setDownmixEnabled(viewModel, it) }
            toggleItem(rows, text(R.string.playback_downmix_keep_original), settings.maintainOriginalAudioOnDownmix) {
                setMaintainOriginalAudioOnDownmix(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_skip_silence), settings.skipSilence) { setSkipSilence(viewModel, it) }
            toggleItem(rows, text(R.string.playback_audio_delay_per_device), settings.rememberAudioDelayPerDevice) {
                setRememberAudioDelayPerDevice(viewModel, it)
            }
            item(key = "audio_advanced_section", content = ComposableSingletonsPlaybackAudioSettingsKt.audioAdvancedHeader)
            item(key = "audio_advanced_warning", content = ComposableSingletonsPlaybackAudioSettingsKt.audioAdvancedWarning)
            item(key = "audio_passthrough_info", content = ComposableSingletonsPlaybackAudioSettingsKt.passthroughInfoNote)
            // These codec toggles use the codec names as literal titles, unlike the other rows,
            // which take their titles from resources.
            toggleItem(rows, "AC3", settings.allowAc3Passthrough) { setAllowAc3Passthrough(viewModel, it) }
            toggleItem(rows, "E-AC3", settings.allowEac3Passthrough) { setAllowEac3Passthrough(viewModel, it) }
            toggleItem(rows, "DTS", settings.allowDtsPassthrough) { setAllowDtsPassthrough(viewModel, it) }
            toggleItem(rows, "DTS-HD", settings.allowDtsHdPassthrough) { setAllowDtsHdPassthrough(viewModel, it) }
            toggleItem(rows, "TrueHD", settings.allowTrueHdPassthrough) { setAllowTrueHdPassthrough(viewModel, it) }
            toggleItem(rows, text(R.string.playback_mat_passthrough), settings.matPassthroughEnabled) { setMatPassthroughEnabled(viewModel, it) }
            toggleItem(rows, text(R.string.playback_force_optical), settings.forceOpticalPassthrough) { setForceOpticalPassthrough(viewModel, it) }
            // Each option carries a description as well as a title.
            val deniedModes = listOf(
                SettingsPickerOption(DeniedCodecHandling.DECODE_PCM, text(R.string.denied_mode_pcm), description = text(R.string.denied_mode_pcm_desc)),
                SettingsPickerOption(DeniedCodecHandling.TRANSCODE_AC3, text(R.string.denied_mode_ac3), description = text(R.string.denied_mode_ac3_desc))
            )
            // Built with settingsChoiceItems, like the experience mode row. It takes the expanded
            // state directly and casts the picked value back to DeniedCodecHandling in its
            // callback.
            settingsChoiceItems(
                "denied_handling", text(R.string.denied_handling_title), text(R.string.denied_handling_dialog_subtitle), deniedModes,
                settings.deniedCodecHandling, rows.expanded
            ) { rows.run { applyDeniedCodecHandling(viewModel, it as DeniedCodecHandling) } }
        }
        PlaybackSection.SUBTITLES -> {
            val style = settings.subtitleStyle
            settingsHeaderItem(text(R.string.playback_section_subtitles))
            // Unlike the audio list, None here is the string "none", not null. The stored subtitle
            // language must equal that string for None to show as selected.
            val languageOptions = (listOf("none") + PLAYBACK_LANGUAGES).map {
                SettingsPickerOption(it, if (it == "none") text(R.string.action_none) else it)
            }
            choiceItems<String?>(rows, text(R.string.playback_subtitle_language), languageOptions, style.preferredLanguage) {
                updateSubtitlePreferredLanguage(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_forced_subtitles), style.useForcedSubtitles) { updateUseForcedSubtitles(viewModel, settings) }
            toggleItem(rows, text(R.string.playback_subtitle_only_preferred), style.showOnlyPreferredLanguages) {
                setSubtitleShowOnlyPreferredLanguagesAction(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_subtitle_strip_sdh), style.stripSdh) { setSubtitleStripSdhAction(viewModel, it) }
            toggleItem(rows, text(R.string.playback_addon_subtitles), settings.addonSubtitlesEnabled) { setAddonSubtitlesEnabledAction(viewModel, it) }
            // Size and vertical offset take their step and range from constants in the player
            // screen package.
            numberItem(rows, text(R.string.playback_subtitle_size), style.size, SUBTITLE_SIZE_STEP, SUBTITLE_SIZE_RANGE, "%") { setSubtitleSize(viewModel, it) }
            numberItem(rows, text(R.string.playback_subtitle_offset), style.verticalOffset, SUBTITLE_OFFSET_STEP, SUBTITLE_OFFSET_RANGE) {
                setSubtitleVerticalOffset(viewModel, it)
            }
            toggleItem(rows, text(R.string.playback_subtitle_bold), style.bold) { setSubtitleBold(viewModel, it) }
            // Colors are compared as ARGB Ints. Each style color becomes an Int option, the stored
            // background and outline colors are matched against those Ints, and a pick is turned
            // back into a Color before it is applied.
            val colors = SUBTITLE_STYLE_COLORS.map { (color, name) -> SettingsPickerOption(color.toArgb(), text(name)) }
            choiceItems<Int>(rows, text(R.string.playback_subtitle_background), colors, style.backgroundColor) {
                applySubtitleBackgroundColor(viewModel, Color(it))
            }
            toggleItem(rows, text(R.string.playback_subtitle_outline), style.outlineEnabled) { setSubtitleOutlineEnabledAction(viewModel, it) }
            choiceItems<Int>(rows, text(R.string.playback_subtitle_outline_color), colors, style.outlineColor) {
                applySubtitleOutlineColor(viewModel, Color(it))
            }
            // The advanced subtitle block comes in a fixed order: its header, the libass toggle,
            // the renderer header and then the render type picker.
            item(key = "sub_advanced_section", content = ComposableSingletonsPlaybackSubtitleSettingsKt.advancedHeader)
            toggleItem(rows, text(R.string.playback_use_libass), settings.useLibass) { setUseLibassAction(viewModel, it) }
            item(key = "sub_libass_mode", content = ComposableSingletonsPlaybackSubtitleSettingsKt.rendererHeader)
            choiceItems<LibassRenderType>(rows, text(R.string.playback_libass_render_type), enumPickerOptions(LibassRenderType.entries), settings.libassRenderType) {
                setLibassRenderTypeAction(viewModel, it)
            }
        }
        PlaybackSection.P2P -> {
            settingsHeaderItem(text(R.string.playback_section_p2p))
            // These rows read the torrent settings flow, not the player settings, and write
            // through view model setters.
            toggleItem(rows, text(R.string.playback_p2p_enabled), torrent.p2pEnabled) { viewModel.setP2pEnabled(it) }
            toggleItem(rows, text(R.string.playback_p2p_upload), torrent.enableUpload) { viewModel.setEnableUpload(it) }
            toggleItem(rows, text(R.string.playback_p2p_hide_stats), torrent.hideTorrentStats) { viewModel.setHideTorrentStats(it) }
        }
        PlaybackSection.BUFFER_NETWORK -> {
            // All buffer rows read the nested buffer settings. The engine toggle reads the
            // top-level settings.
            val buffer = settings.bufferSettings
            val labels = ComposableSingletonsPlaybackBufferNetworkSettings
            item(key = "buffer_header", content = labels.bufferHeader)
            item(key = "buffer_warning", content = labels.bufferWarning)
            toggleItem(rows, text(R.string.playback_buffer_engine), settings.bufferEngineEnabled) { setBufferEngineEnabledAction(viewModel, it) }
            // Minimum and maximum buffer both run from 5,000 to 600,000 ms in 5,000 ms steps,
            // which is 120 values each.
            numberItem(rows, text(R.string.playback_buffer_min), buffer.minBufferMs, 5_000, 5_000..600_000, " ms") { updateBufferMinBufferMs(viewModel, it) }
            numberItem(rows, text(R.string.playback_buffer_max), buffer.maxBufferMs, 5_000, 5_000..600_000, " ms") { updateBufferMaxBufferMs(viewModel, it) }
            // This row and the after-rebuffer row run from 500 to 30,000 ms in 500 ms steps, which
            // is 60 values each.
            numberItem(rows, text(R.string.playback_buffer_for_playback), buffer.bufferForPlaybackMs, 500, 500..30_000, " ms") {
                updateBufferForPlaybackMs(viewModel, it)
            }
            numberItem(rows, text(R.string.playback_buffer_after_rebuffer), buffer.bufferForPlaybackAfterRebufferMs, 500, 500..30_000, " ms") {
                updateBufferForPlaybackAfterRebufferMs(viewModel, it)
            }
            // The target size runs from 0 to 2,048 MB in 16 MB steps, which is 129 values.
            numberItem(rows, text(R.string.playback_buffer_target_size), buffer.targetBufferSizeMb, 16, 0..2048, " MB") {
                updateBufferTargetSizeMb(viewModel, it)
            }
            item(key = "buffer_reset") {
                // rows.run makes the rows state the receiver of the reset call. The regex,
                // multi-choice, denied-codec and network reset callbacks use the same pattern.
                Button(onClick = { rows.run { resetBufferSettingsToDefaults(viewModel) } }, content = labels.bufferResetLabel)
            }
            settingsHeaderItem(text(R.string.playback_section_network))
            toggleItem(rows, text(R.string.playback_parallel_network), settings.parallelNetworkEnabled) { updateParallelNetworkEnabled(viewModel, it) }
            toggleItem(rows, text(R.string.playback_parallel_connections), settings.useParallelConnections) { updateUseParallelConnections(viewModel, it) }
            // One to eight connections. The chunk size below runs from 256 to 32,768 KB in 256 KB
            // steps, which is 128 values.
            numberItem(rows, text(R.string.playback_parallel_count), settings.parallelConnectionCount, 1, 1..8) { updateParallelConnectionCount(viewModel, it) }
            numberItem(rows, text(R.string.playback_parallel_chunk), settings.parallelChunkSizeKb, 256, 256..32_768, " KB") {
                updateParallelChunkSizeKb(viewModel, it)
            }
            toggleItem(rows, "HTTP/2", settings.enableHttp2) { setEnableHttp2(viewModel, it) }
            item(key = "network_reset") {
                Button(onClick = { rows.run { resetNetworkSettingsToDefaults(viewModel) } }, content = labels.networkResetLabel)
            }
        }
        // The last playback's diagnostics are in the Advanced section.
        PlaybackSection.DIAGNOSTICS -> Unit
    }
}

/** A row of the add-ons (or plugins) auto-play takes streams from; all of them when none is picked. */
private fun LazyListScope.providerItem(
    rows: SettingsRowsState,
    title: String,
    names: List<String>,
    selected: Set<String>,
    text: (Int) -> String,
    change: suspend (Set<String>) -> Unit,
) {
    // An empty selection reads as all sources. Otherwise the names are joined with the default
    // comma and space, so A and B show as "A, B". The dialog opens with the names and selection
    // read when the row was built, and saving calls change with the rows state as receiver.
    item(key = title) {
        SettingsRow(title, null, if (selected.isEmpty()) text(R.string.playback_autoplay_all_sources) else selected.joinToString(), onClick = {
            rows.dialog.value = { SettingsMultiChoiceDialog(title, names, selected, onSave = { rows.run { change(it) } }, onDismiss = rows::close) }
        })
    }
}

/** The language codes offered for audio and subtitles. */
private val PLAYBACK_LANGUAGES = listOf("en", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh")
