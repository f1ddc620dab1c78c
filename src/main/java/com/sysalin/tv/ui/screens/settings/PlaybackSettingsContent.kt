package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Playback: the experience mode, then the player settings. Essential mode shows its header and the
 * everyday settings only; Advanced adds the display and subtitle ones.
 */
@Composable
internal fun PlaybackSettingsContent(
    viewModel: PlaybackSettingsViewModel,
    experienceModeViewModel: ExperienceModeSettingsViewModel,
) {
    val settings by viewModel.playerSettings.collectAsState()
    val modeState by remember(experienceModeViewModel) {
        flow<ExperienceModeLoadState> { experienceModeViewModel.mode.collect(SettingsExperienceModeCollector(this)) }
    }.collectAsState(initial = ExperienceModeLoadState.Loading)
    val mode = (modeState as? ExperienceModeLoadState.Loaded)?.mode
    val pendingMode = remember { mutableStateOf<ExperienceMode?>(null) }
    val expanded = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    val modeTitle = stringResource(R.string.settings_experience_mode)
    val modeOptions = listOf(
        SettingsPickerOption(ExperienceMode.ESSENTIAL, stringResource(R.string.experience_mode_essential)),
        SettingsPickerOption(ExperienceMode.ADVANCED, stringResource(R.string.experience_mode_advanced)),
    )
    val playerTitle = stringResource(R.string.playback_player_preference)
    val playerOptions = listOf(
        SettingsPickerOption(PlayerPreference.INTERNAL, stringResource(R.string.playback_player_internal)),
        SettingsPickerOption(PlayerPreference.EXTERNAL, stringResource(R.string.playback_player_external)),
        SettingsPickerOption(PlayerPreference.ASK_EVERY_TIME, stringResource(R.string.playback_player_ask)),
    )
    val frameRateTitle = stringResource(R.string.playback_frame_rate_matching)
    val frameRateOptions = listOf(
        SettingsPickerOption(FrameRateMatchingMode.OFF, stringResource(R.string.settings_off)),
        SettingsPickerOption(FrameRateMatchingMode.START, stringResource(R.string.playback_frame_rate_start)),
        SettingsPickerOption(FrameRateMatchingMode.START_STOP, stringResource(R.string.playback_frame_rate_start_stop)),
    )
    val nextEpisodeTitle = stringResource(R.string.playback_autoplay_next_episode)
    val postPlayTitle = stringResource(R.string.playback_post_play_recommendations)
    val forcedSubtitlesTitle = stringResource(R.string.playback_forced_subtitles)
    val essentialTitle = stringResource(R.string.essential_playback_header_title)
    val essentialSubtitle = stringResource(R.string.essential_playback_header_subtitle)
    val divider = `ComposableSingletons$PlaybackSettingsSectionsKt`.`lambda$1526973356`
    val title = stringResource(R.string.essential_playback_header_title)
    val subtitle = stringResource(R.string.settings_playback_subtitle)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        if (mode == ExperienceMode.ESSENTIAL) {
            item { SettingsDetailHeader(essentialTitle, essentialSubtitle) }
        } else {
            item { SettingsDetailHeader(title, subtitle) }
        }
        settingsChoiceItems(
            key = "experience_mode",
            title = modeTitle,
            subtitle = null,
            options = modeOptions,
            selectedValue = mode,
            expanded = expanded,
            // Switching asks first.
            onSelect = { target -> if (target != mode) pendingMode.value = target as ExperienceMode }
        )
        item(content = divider)
        settingsChoiceItems(
            key = "player_preference",
            title = playerTitle,
            subtitle = null,
            options = playerOptions,
            selectedValue = settings.playerPreference,
            expanded = expanded,
            onSelect = { scope.launch { playerPreferenceAction(viewModel, it as PlayerPreference) } }
        )
        item {
            SettingsToggleRow(nextEpisodeTitle, null, settings.streamAutoPlayNextEpisodeEnabled) {
                scope.launch { updateStreamAutoPlayNextEpisodeEnabled(viewModel, settings) }
            }
        }
        item {
            SettingsToggleRow(postPlayTitle, null, settings.postPlayRecommendationsEnabled) {
                scope.launch { updatePostPlayRecommendationsEnabled(viewModel, settings) }
            }
        }
        if (mode == ExperienceMode.ADVANCED) {
            settingsChoiceItems(
                key = "frame_rate_matching",
                title = frameRateTitle,
                subtitle = null,
                options = frameRateOptions,
                selectedValue = settings.frameRateMatchingMode,
                expanded = expanded,
                onSelect = { scope.launch { setFrameRateMatchingMode(viewModel, it as FrameRateMatchingMode) } }
            )
            item {
                SettingsToggleRow(forcedSubtitlesTitle, null, settings.subtitleStyle.useForcedSubtitles) {
                    scope.launch { updateUseForcedSubtitles(viewModel, settings) }
                }
            }
        }
    }
    pendingMode.value?.let { target ->
        ExperienceModeConfirmationDialog(
            targetMode = target,
            onConfirm = { experienceModeViewModel.setMode(target) },
            onDismiss = { pendingMode.value = null }
        )
    }
}
