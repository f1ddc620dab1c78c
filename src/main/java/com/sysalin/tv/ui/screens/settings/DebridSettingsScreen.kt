/*
 * Builds the debrid settings page, which takes the place of the Integrations list until Back, from
 * the single uiState of DebridSettingsViewModel. The list always starts with one key row per
 * service. Once any key is set, it continues with the on/off switch, the service in use, the cloud
 * library, instant playback, the format rows, the sort and rule choices, and one row per stream
 * picker. Rule choices become new DebridStreamPreferences through each DebridFilterChoice's change
 * lambda, run inside updateFilters. The service and picker dialogs are driven by local state,
 * while the key, format and phone dialogs follow flags in uiState.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProvider
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.DirectDebridStreamFilter
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.data.remote.dto.TorboxDeviceAuthorizationDto
import com.sysalin.tv.data.repository.StreamSortMode
import com.sysalin.tv.domain.model.DebridFeatureFilter
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPicker
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.addon.PhoneManagementDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.ui.platform.LocalContext

/** Test tags of the debrid settings. */
object DebridSettingsTestTags {
    /**
     * The tag ends with the service's id, so a test can find each service's row on its own.
     */
    fun providerRow(providerId: String) = "debrid_provider:$providerId"
    const val KEY_FIELD = "debrid_key_field"
    const val FORMAT_ROW = "debrid_format_row"
    const val NAME_TEMPLATE_FIELD = "debrid_name_template_field"
    const val DESCRIPTION_TEMPLATE_FIELD = "debrid_description_template_field"
    /**
     * Tags for the service dialog's rows, distinct from the page's key rows by their prefix.
     */
    fun providerOption(providerId: String) = "debrid_provider_option:$providerId"
    const val RELEASE_GROUPS_FIELD = "debrid_release_groups_field"
}

/** A stream picker's row (title, subtitle) and its dialog's title. */
private class DebridPickerRow(mode: DebridPickerMode, attribute: DebridStreamAttribute, @StringRes val title: Int, @StringRes val subtitle: Int, @StringRes val dialogTitle: Int) {
    /**
     * Built from the mode and attribute. Its key also keys the list item, and the picker itself is
     * the map key into rules.picks.
     */
    val picker = DebridStreamPicker(mode, attribute)
}

/** The pickers, preferred ones first, then the required and the excluded ones. */
private val DebridPickerRows = listOf(
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.QUALITIES, R.string.debrid_picker_preferred_qualities_title, R.string.debrid_picker_preferred_qualities_subtitle, R.string.debrid_stream_qualities_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.RESOLUTIONS, R.string.debrid_picker_preferred_resolutions_title, R.string.debrid_picker_preferred_resolutions_subtitle, R.string.debrid_stream_resolutions_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.ENCODES, R.string.debrid_picker_preferred_encodes_title, R.string.debrid_picker_preferred_encodes_subtitle, R.string.debrid_stream_encodes_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.VISUAL_TAGS, R.string.debrid_picker_preferred_visual_tags_title, R.string.debrid_picker_preferred_visual_tags_subtitle, R.string.debrid_stream_visual_tags_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.AUDIO_TAGS, R.string.debrid_picker_preferred_audio_tags_title, R.string.debrid_picker_preferred_audio_tags_subtitle, R.string.debrid_stream_audio_tags_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.AUDIO_CHANNELS, R.string.debrid_picker_preferred_audio_channels_title, R.string.debrid_picker_preferred_audio_channels_subtitle, R.string.debrid_stream_channels_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.LANGUAGES, R.string.debrid_picker_preferred_languages_title, R.string.debrid_picker_preferred_languages_subtitle, R.string.debrid_stream_languages_preferred),
    DebridPickerRow(DebridPickerMode.PREFERRED, DebridStreamAttribute.RELEASE_GROUPS, R.string.debrid_picker_preferred_release_groups_title, R.string.debrid_picker_preferred_release_groups_subtitle, R.string.debrid_stream_release_groups_preferred),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.QUALITIES, R.string.debrid_picker_required_qualities_title, R.string.debrid_picker_required_qualities_subtitle, R.string.debrid_stream_qualities_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.RESOLUTIONS, R.string.debrid_picker_required_resolutions_title, R.string.debrid_picker_required_resolutions_subtitle, R.string.debrid_stream_resolutions_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.ENCODES, R.string.debrid_picker_required_encodes_title, R.string.debrid_picker_required_encodes_subtitle, R.string.debrid_stream_encodes_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.VISUAL_TAGS, R.string.debrid_picker_required_visual_tags_title, R.string.debrid_picker_required_visual_tags_subtitle, R.string.debrid_stream_visual_tags_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.AUDIO_TAGS, R.string.debrid_picker_required_audio_tags_title, R.string.debrid_picker_required_audio_tags_subtitle, R.string.debrid_stream_audio_tags_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.AUDIO_CHANNELS, R.string.debrid_picker_required_audio_channels_title, R.string.debrid_picker_required_audio_channels_subtitle, R.string.debrid_stream_channels_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.LANGUAGES, R.string.debrid_picker_required_languages_title, R.string.debrid_picker_required_languages_subtitle, R.string.debrid_stream_languages_required),
    DebridPickerRow(DebridPickerMode.REQUIRED, DebridStreamAttribute.RELEASE_GROUPS, R.string.debrid_picker_required_release_groups_title, R.string.debrid_picker_required_release_groups_subtitle, R.string.debrid_stream_release_groups_required),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.QUALITIES, R.string.debrid_picker_excluded_qualities_title, R.string.debrid_picker_excluded_qualities_subtitle, R.string.debrid_stream_qualities_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.RESOLUTIONS, R.string.debrid_picker_excluded_resolutions_title, R.string.debrid_picker_excluded_resolutions_subtitle, R.string.debrid_stream_resolutions_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.ENCODES, R.string.debrid_picker_excluded_encodes_title, R.string.debrid_picker_excluded_encodes_subtitle, R.string.debrid_stream_encodes_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.VISUAL_TAGS, R.string.debrid_picker_excluded_visual_tags_title, R.string.debrid_picker_excluded_visual_tags_subtitle, R.string.debrid_stream_visual_tags_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.AUDIO_TAGS, R.string.debrid_picker_excluded_audio_tags_title, R.string.debrid_picker_excluded_audio_tags_subtitle, R.string.debrid_stream_audio_tags_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.AUDIO_CHANNELS, R.string.debrid_picker_excluded_audio_channels_title, R.string.debrid_picker_excluded_audio_channels_subtitle, R.string.debrid_stream_channels_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.LANGUAGES, R.string.debrid_picker_excluded_languages_title, R.string.debrid_picker_excluded_languages_subtitle, R.string.debrid_stream_languages_excluded),
    DebridPickerRow(DebridPickerMode.EXCLUDED, DebridStreamAttribute.RELEASE_GROUPS, R.string.debrid_picker_excluded_release_groups_title, R.string.debrid_picker_excluded_release_groups_subtitle, R.string.debrid_stream_release_groups_excluded),
)


/**
 * The debrid settings, in place of the Integrations list until Back: each service's API key, then
 * (with one set) whether debrid is on and which service resolves, the cloud library, instant
 * playback, the stream format, and the stream order and rules.
 */
@Composable
internal fun DebridSettingsScreen(viewModel: DebridSettingsViewModel, onBack: () -> Unit) {
    // System Back calls onBack while this screen is composed, instead of leaving the enclosing
    // screen.
    BackHandler(onBack = onBack)
    // Every value on the page is read from this one snapshot, so a new state recomposes the whole
    // page.
    val state by viewModel.uiState.collectAsState()
    val settings = state.settings
    // One holder shared by every choice row below, each identified by its own key.
    val expanded = remember { mutableStateOf<String?>(null) }
    // Local only: true while the service dialog is open.
    var choosingProvider by remember { mutableStateOf(false) }
    // Null while no picker dialog is open; otherwise the row whose dialog is drawn after the list.
    var openPicker by remember { mutableStateOf<DebridPickerRow?>(null) }
    val connected = stringResource(R.string.debrid_connected)
    val notSet = stringResource(R.string.debrid_not_set)
    // The count options run from 0 to 3: 0 shows the none label, 1 its own phrase, and 2 and 3 the
    // plural format filled with the number.
    val countOptions = (0..3).map { count ->
        SettingsPickerOption(
            count,
            when (count) {
                0 -> stringResource(R.string.action_none)
                1 -> stringResource(R.string.debrid_prepare_count_one)
                else -> stringResource(R.string.debrid_prepare_count_many, count)
            }
        )
    }
    // The options appear in this order, each value being a StreamSortMode constant paired with its
    // label.
    val sortOptions = listOf(
        StreamSortMode.DEFAULT to R.string.debrid_stream_sort_default,
        StreamSortMode.ORIGINAL to R.string.debrid_stream_sort_original,
        StreamSortMode.QUALITY to R.string.debrid_stream_sort_best_quality,
        StreamSortMode.SIZE_DESC to R.string.debrid_stream_sort_largest,
        StreamSortMode.SIZE_ASC to R.string.debrid_stream_sort_smallest,
        StreamSortMode.BEST_AUDIO to R.string.debrid_stream_sort_best_audio,
        StreamSortMode.LANGUAGE to R.string.debrid_stream_sort_language,
    ).map { (mode, label) -> SettingsPickerOption(mode, stringResource(label)) }
    // The stream rules; every rule choice below shows its value from here.
    val rules = settings.streamPreferences
    // 0 means any quality; the others are minimum line counts of 720, 1080 and 2160.
    val minQualityOptions = listOf(
        0 to R.string.debrid_stream_min_quality_any, 720 to R.string.debrid_stream_min_quality_720,
        1080 to R.string.debrid_stream_min_quality_1080, 2160 to R.string.debrid_stream_min_quality_2160,
    ).map { (quality, label) -> SettingsPickerOption(quality, stringResource(label)) }
    // An empty string means any codec; the others are the codec names stored in the rules.
    val codecOptions = listOf(
        "" to R.string.debrid_stream_codec_any, "AVC" to R.string.debrid_stream_codec_h264,
        "HEVC" to R.string.debrid_stream_codec_hevc, "AV1" to R.string.debrid_stream_codec_av1,
    ).map { (codec, label) -> SettingsPickerOption(codec, stringResource(label)) }
    // Shared by the HDR and Dolby Vision choices: ANY, ONLY or EXCLUDE.
    val featureOptions = listOf(
        DebridFeatureFilter.ANY to R.string.debrid_stream_feature_any, DebridFeatureFilter.ONLY to R.string.debrid_stream_feature_only,
        DebridFeatureFilter.EXCLUDE to R.string.debrid_stream_feature_exclude,
    ).map { (filter, label) -> SettingsPickerOption(filter, stringResource(label)) }
    // Each option's value is a (min, max) pair in GB, where 0 means no bound: (0, 0) is any size,
    // (0, 5) up to 5 GB, (5, 0) 5 GB and more, and (2, 10) both bounds. The row's value is matched
    // against rules.sizeMinGb paired with rules.sizeMaxGb.
    val sizeOptions = listOf(0 to 0, 0 to 2, 0 to 5, 0 to 10, 0 to 20, 1 to 0, 5 to 0, 10 to 0, 1 to 5, 2 to 10, 5 to 20).map { (min, max) ->
        val minText = stringResource(R.string.unit_size_gb, min.toString())
        // Both texts are formatted for every pair even when the chosen label uses only one of them
        // or neither.
        val maxText = stringResource(R.string.unit_size_gb, max.toString())
        SettingsPickerOption(
            min to max,
            when {
                // The branch order matters: both bounds at 0 must be caught before the single-zero
                // cases.
                min == 0 && max == 0 -> stringResource(R.string.debrid_size_range_any)
                min == 0 -> stringResource(R.string.debrid_size_range_up_to, maxText)
                max == 0 -> stringResource(R.string.debrid_size_range_min_plus, minText)
                else -> stringResource(R.string.debrid_size_range_min_max, minText, maxText)
            }
        )
    }
    // The label for 0, which means no limit.
    val allResults = stringResource(R.string.debrid_stream_max_results_all)
    val countFormat = stringResource(R.string.debrid_stream_max_results_count)
    // Turns a list of counts into options: 0 reads as all, and any other count fills countFormat,
    // e.g. 5 gives that format with 5.
    val limitOptions = { counts: List<Int> -> counts.map { SettingsPickerOption(it, if (it == 0) allResults else countFormat.format(it)) } }
    // Each choice holds its row key, texts, options, current value read from rules, and a change
    // lambda run on the current preferences. For example, choosing 1080 under min_quality gives
    // copy(minQuality = 1080), and size_range unpacks its pair into both bounds.
    val filterChoices = listOf(
        DebridFilterChoice(
            "min_quality", stringResource(R.string.debrid_stream_min_quality_title), stringResource(R.string.debrid_stream_min_quality_subtitle),
            minQualityOptions, rules.minQuality
        ) { copy(minQuality = it as Int) },
        DebridFilterChoice(
            "codec", stringResource(R.string.debrid_stream_codec_title), stringResource(R.string.debrid_stream_codec_subtitle), codecOptions, rules.codec
        ) { copy(codec = it as String) },
        DebridFilterChoice(
            "hdr", stringResource(R.string.debrid_stream_hdr_title), stringResource(R.string.debrid_stream_hdr_subtitle), featureOptions, rules.hdr
        ) { copy(hdr = it as DebridFeatureFilter) },
        DebridFilterChoice(
            "dolby_vision", stringResource(R.string.debrid_stream_dolby_vision_title), stringResource(R.string.debrid_stream_dolby_vision_subtitle),
            featureOptions, rules.dolbyVision
        ) { copy(dolbyVision = it as DebridFeatureFilter) },
        DebridFilterChoice(
            "size_range", stringResource(R.string.debrid_stream_size_range_title), stringResource(R.string.debrid_stream_size_range_subtitle),
            sizeOptions, rules.sizeMinGb to rules.sizeMaxGb
        ) { (it as Pair<*, *>).let { (min, max) -> copy(sizeMinGb = min as Int, sizeMaxGb = max as Int) } },
        DebridFilterChoice(
            "max_results", stringResource(R.string.debrid_stream_max_results_title), stringResource(R.string.debrid_stream_max_results_subtitle),
            limitOptions(listOf(0, 5, 10, 20, 50)), rules.maxResults
        ) { copy(maxResults = it as Int) },
        DebridFilterChoice(
            "per_quality_limit", stringResource(R.string.debrid_stream_per_quality_limit_title),
            stringResource(R.string.debrid_stream_per_quality_limit_subtitle), limitOptions(listOf(0, 1, 2, 3, 5, 10)), rules.perQualityLimit
        ) { copy(perQualityLimit = it as Int) },
        DebridFilterChoice(
            "per_resolution_limit", stringResource(R.string.debrid_stream_per_resolution_limit_title),
            stringResource(R.string.debrid_stream_per_resolution_limit_subtitle), limitOptions(listOf(0, 1, 2, 3, 5, 10)), rules.perResolutionLimit
        ) { copy(perResolutionLimit = it as Int) },
    )
    // Shown on a picker row whose attribute has no chosen values.
    val anyChoice = stringResource(R.string.debrid_selection_count_any)
    // Takes the first configured service with enabled forced to true, whatever the stored switch;
    // null when there is none.
    val inUse = DebridProviders.configuredServices(settings.copy(enabled = true)).firstOrNull()?.provider
    val cloudTitle = stringResource(R.string.debrid_cloud_library)
    val cloudSubtitle = stringResource(R.string.debrid_cloud_library_description)
    val prepareTitle = stringResource(R.string.debrid_prepare_stream_count)
    val prepareSubtitle = stringResource(R.string.debrid_prepare_instant_playback_description)
    val sortTitle = stringResource(R.string.debrid_stream_sort_title)
    val sortSubtitle = stringResource(R.string.debrid_stream_sort_subtitle)
    val keySubtitle = stringResource(R.string.debrid_api_key_subtitle)
    val realDebridKeyTitle = stringResource(R.string.debrid_real_debrid_api_key_title)
    val realDebridKeySubtitle = stringResource(R.string.debrid_real_debrid_api_key_subtitle)
    val formatTitle = stringResource(R.string.debrid_formatter_title)
    val formatSubtitle = stringResource(R.string.debrid_formatter_subtitle)
    val formatConfigure = stringResource(R.string.debrid_formatter_configure)
    val formatResetTitle = stringResource(R.string.debrid_formatter_reset_title)
    val formatResetSubtitle = stringResource(R.string.debrid_formatter_reset_subtitle)
    val title = stringResource(R.string.debrid_title)
    val subtitle = stringResource(R.string.debrid_subtitle)
    // Items are added in the order shown; the rows after the key rows depend on whether any key is
    // set.
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        // A fixed header with no key, always first in the list.
        item { SettingsDetailHeader(title, subtitle) }
        item(content = ComposableSingletonsDebridSettingsScreenKt.experimentalNoticeLambda)
        item(content = ComposableSingletonsDebridSettingsScreenKt.accountLabelLambda)
        // One row per service, keyed by its id. Real-Debrid gets its own title and subtitle, while
        // the others use their display name and the shared key subtitle.
        DebridProviders.all.forEach { provider ->
            item(key = provider.id) {
                // The value reads connected when the stored key is non-blank and not set
                // otherwise; a click opens the key dialog through editKey.
                SettingsRow(
                    title = if (provider == DebridProviders.RealDebrid) realDebridKeyTitle else provider.displayName,
                    subtitle = if (provider == DebridProviders.RealDebrid) realDebridKeySubtitle else keySubtitle,
                    value = if (DebridProviders.apiKeyOf(settings, provider).isNotBlank()) connected else notSet,
                    onClick = { viewModel.editKey(provider) },
                    modifier = Modifier.testTag(DebridSettingsTestTags.providerRow(provider.id))
                )
            }
        }
        // If every service's key is blank, one hint item replaces the rest of the page.
        if (DebridProviders.all.none { DebridProviders.apiKeyOf(settings, it).isNotBlank() }) {
            item(content = ComposableSingletonsDebridSettingsScreenKt.addKeyFirstLambda)
        } else {
            // The stored switch, on its own row, separate from the service choice below.
            item { SettingsToggleRow(stringResource(R.string.debrid_enable_title), stringResource(R.string.debrid_enable_subtitle), settings.enabled, viewModel::setEnabled) }
            // Shows the service in use, or no value when inUse is null; a click opens the service
            // dialog drawn after the list.
            item {
                SettingsRow(
                    stringResource(R.string.debrid_resolve_with), stringResource(R.string.debrid_resolve_with_description), inUse?.displayName,
                    onClick = { choosingProvider = true }
                )
            }
            // The cloud library switch, saved through the view model on every change.
            item { SettingsToggleRow(cloudTitle, cloudSubtitle, settings.cloudLibraryEnabled) { viewModel.setCloudLibraryEnabled(it) } }
            item(content = ComposableSingletonsDebridSettingsScreenKt.instantPlaybackLabelLambda)
            // The chosen count is cast back to Int, since options carry untyped values.
            settingsChoiceItems("instant_playback", prepareTitle, prepareSubtitle, countOptions, settings.instantPlaybackStreamCount, expanded) {
                viewModel.setInstantPlaybackStreamCount(it as Int)
            }
            // The warning appears only for counts above 1, that is 2 or 3.
            if (settings.instantPlaybackStreamCount > 1) item { DebridInfoText(stringResource(R.string.debrid_prepare_stream_count_warning)) }
            item(content = ComposableSingletonsDebridSettingsScreenKt.formattingLabelLambda)
            // Opens the format dialog through the view model's editFormat flag rather than local
            // state.
            item {
                SettingsRow(
                    formatTitle, formatSubtitle, formatConfigure, onClick = { viewModel.editFormat(true) },
                    modifier = Modifier.testTag(DebridSettingsTestTags.FORMAT_ROW)
                )
            }
            // No value is shown; a click calls resetFormat directly.
            item { SettingsRow(formatResetTitle, formatResetSubtitle, null, onClick = viewModel::resetFormat) }
            item(content = ComposableSingletonsDebridSettingsScreenKt.filtersLabelLambda)
            // The sort mode lives in the stream rules but is saved through its own setter, not
            // through updateFilters.
            settingsChoiceItems("stream_sort", sortTitle, sortSubtitle, sortOptions, settings.streamPreferences.sortMode, expanded) {
                viewModel.setSortMode(it as String)
            }
            // Each rule becomes a choice row. The chosen value goes through that rule's change
            // lambda inside updateFilters, which passes the current preferences as it.
            filterChoices.forEach { choice ->
                settingsChoiceItems(choice.key, choice.title, choice.subtitle, choice.options, choice.value, expanded) { value ->
                    viewModel.updateFilters { choice.change(it, value) }
                }
            }
            // One row per picker, keyed by the picker's key; the value lists the chosen values
            // joined by commas, or the any label when there is no entry.
            DebridPickerRows.forEach { row ->
                item(key = row.picker.key) {
                    SettingsRow(
                        stringResource(row.title), stringResource(row.subtitle),
                        rules.picks[row.picker]?.joinToString(", ") ?: anyChoice, onClick = { openPicker = row }
                    )
                }
            }
            // A click calls showEverything directly; the row's value is an action label rather
            // than a setting.
            item {
                SettingsRow(
                    stringResource(R.string.debrid_filters_show_everything_title), stringResource(R.string.debrid_filters_show_everything_subtitle),
                    stringResource(R.string.debrid_filters_show_everything_action), onClick = viewModel::showEverything
                )
            }
            // No value is shown; a click calls resetFilters directly.
            item { SettingsRow(stringResource(R.string.debrid_filters_reset_title), stringResource(R.string.debrid_filters_reset_subtitle), null, onClick = viewModel::resetFilters) }
        }
    }
    // Both choosing and dismissing close the dialog; closing comes before the choice is sent to
    // the view model.
    if (choosingProvider) {
        DebridProviderDialog(settings, inUse, onChoose = { choosingProvider = false; viewModel.choosePreferredProvider(it) }, onDismiss = { choosingProvider = false })
    }
    // save removes the picker's entry and adds it back only for a non-empty set, so clearing every
    // value leaves no entry and the row reads as any. The multi-choice dialog gets save as it is,
    // so saving there leaves the dialog open, while the release-groups dialog also closes after
    // saving.
    openPicker?.let { row ->
        val save = { values: Set<String> ->
            viewModel.updateFilters { it.copy(picks = (it.picks - row.picker) + listOfNotNull(values.takeIf { v -> v.isNotEmpty() }?.let { v -> row.picker to v })) }
        }
        // An absent entry gives an empty set, so the dialog starts with nothing chosen.
        val chosen = rules.picks[row.picker].orEmpty()
        // Release groups are typed in as free text, while every other attribute offers the fixed
        // options from DirectDebridStreamFilter.
        if (row.picker.attribute == DebridStreamAttribute.RELEASE_GROUPS) {
            DebridReleaseGroupsDialog(stringResource(row.dialogTitle), chosen, onSave = { save(it); openPicker = null }, onDismiss = { openPicker = null })
        } else {
            SettingsMultiChoiceDialog(stringResource(row.dialogTitle), DirectDebridStreamFilter.options(row.picker.attribute), chosen, save, onDismiss = { openPicker = null })
        }
    }
    // The key dialog shows while editingProvider is set. The device sign-in callback is non-null
    // only for Torbox, which makes the dialog show its sign-in block and button.
    state.editingProvider?.let { provider ->
        DebridKeyDialog(
            provider = provider,
            hasKey = DebridProviders.apiKeyOf(settings, provider).isNotBlank(),
            error = state.keyError,
            isValidating = state.isValidating,
            onSave = { viewModel.saveKey(provider, it) },
            onDisconnect = { viewModel.disconnect(provider) },
            onDismiss = { viewModel.editKey(null) },
            deviceAuth = state.deviceAuth,
            deviceAuthStatus = state.deviceAuthStatus,
            onDeviceSignIn = viewModel::startTorboxDeviceAuth.takeIf { provider == DebridProviders.Torbox }
        )
    }
    // When both flags are set, the phone dialog takes the place of the format dialog.
    if (state.isManagingFromPhone) {
        PhoneManagementDialog(ConfigServerMode.DEBRID, state.phoneServerUrl, onClose = viewModel::closePhoneManagement)
    } else if (state.isEditingFormat) {
        DebridFormatDialog(
            preferences = settings.streamPreferences,
            onSave = viewModel::saveFormat,
            onDismiss = { viewModel.editFormat(false) },
            onManageFromPhone = viewModel::openPhoneManagement
        )
    }
}

/** One of the rules' choice rows: its key, title, subtitle, options and value, and the rules with another value. */
private class DebridFilterChoice(
    val key: String,
    val title: String,
    val subtitle: String,
    val options: List<SettingsPickerOption>,
    val value: Any?,
    val change: DebridStreamPreferences.(Any?) -> DebridStreamPreferences,
)

/**
 * The services to resolve streams with: the one in use says so, each shows whether it has a key;
 * choosing one without a key opens its key dialog.
 */
@Composable
private fun DebridProviderDialog(settings: DebridSettings, inUse: DebridProvider?, onChoose: (DebridProvider) -> Unit, onDismiss: () -> Unit) {
    /**
     * Lists every service, not only those with a key; the choice itself goes to onChoose.
     */
    SysalinDialog(onDismiss = onDismiss, title = stringResource(R.string.debrid_provider_title), description = stringResource(R.string.debrid_provider_description)) {
        // Only the service in use gets a subtitle; the value reads connected for a service with a
        // non-blank key and available otherwise.
        DebridProviders.all.forEach { provider ->
            SettingsRow(
                title = provider.displayName,
                subtitle = if (provider == inUse) stringResource(R.string.debrid_provider_subtitle) else null,
                value = stringResource(if (DebridProviders.apiKeyOf(settings, provider).isNotBlank()) R.string.debrid_connected else R.string.debrid_provider_available),
                onClick = { onChoose(provider) },
                modifier = Modifier.testTag(DebridSettingsTestTags.providerOption(provider.id))
            )
        }
    }
}

/** The release groups of a picker, typed in with commas between them. */
@Composable
private fun DebridReleaseGroupsDialog(title: String, initial: Set<String>, onSave: (Set<String>) -> Unit, onDismiss: () -> Unit) {
    // Seeded once from the chosen set, joined with ", ", when the dialog enters composition.
    var text by remember { mutableStateOf(initial.joinToString(", ")) }
    SysalinDialog(onDismiss = onDismiss, title = title, description = stringResource(R.string.debrid_stream_release_groups_input_subtitle)) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            singleLine = true,
            modifier = Modifier.testTag(DebridSettingsTestTags.RELEASE_GROUPS_FIELD)
        )
        // Cancel, then Save, side by side.
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            SettingsDialogActionButton(stringResource(R.string.action_cancel), onDismiss)
            // Splits on commas, trims each part, drops empty ones and removes repeats, so " A,
            // B,,A " saves as {"A", "B"}; an empty set clears the picker through the caller's
            // save.
            SettingsDialogActionButton(
                stringResource(R.string.action_save),
                onClick = { onSave(text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()) },
                isPrimary = true
            )
        }
    }
}

/**
 * The templates of debrid streams' names and descriptions (`{service}`, `{resolution}`, ...; a `[...]` part shows when its values do);
 * Manage from phone opens the QR dialog of the phone's page for them.
 */
@Composable
private fun DebridFormatDialog(preferences: DebridStreamPreferences, onSave: (String, String) -> Unit, onDismiss: () -> Unit, onManageFromPhone: () -> Unit) {
    // Both fields start from the stored templates; an empty field shows the default template as a
    // placeholder only, not as a value.
    var name by remember { mutableStateOf(preferences.nameTemplate) }
    var description by remember { mutableStateOf(preferences.descriptionTemplate) }
    // The title and description reuse the format row's texts.
    SysalinDialog(onDismiss = onDismiss, title = stringResource(R.string.debrid_formatter_title), description = stringResource(R.string.debrid_formatter_subtitle)) {
        // The name field is single-line, while the description field below may hold line breaks.
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            singleLine = true,
            placeholder = { Text(DEFAULT_DEBRID_NAME_TEMPLATE) },
            modifier = Modifier.testTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD)
        )
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            placeholder = { Text(DEFAULT_DEBRID_DESCRIPTION_TEMPLATE) },
            modifier = Modifier.testTag(DebridSettingsTestTags.DESCRIPTION_TEMPLATE_FIELD)
        )
        // Opens the phone dialog through the caller; the edits typed here are not passed along.
        SettingsRow(stringResource(R.string.addon_manage_from_phone_title), stringResource(R.string.debrid_formatter_qr_instruction), null, onManageFromPhone)
        // Cancel, then Save, side by side.
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            SettingsDialogActionButton(stringResource(R.string.action_cancel), onDismiss)
            // Both templates are saved as typed, empty ones included.
            SettingsDialogActionButton(stringResource(R.string.action_save), onClick = { onSave(name, description) }, isPrimary = true)
        }
    }
}

/** Asks for [provider]'s API key; shows why the service refused the last one. */
@Composable
private fun DebridKeyDialog(
    provider: DebridProvider,
    hasKey: Boolean,
    error: String?,
    isValidating: Boolean,
    onSave: (String) -> Unit,
    onDisconnect: () -> Unit,
    onDismiss: () -> Unit,
    deviceAuth: TorboxDeviceAuthorizationDto?,
    deviceAuthStatus: String?,
    onDeviceSignIn: (() -> Unit)?,
) {
    // Real-Debrid gets its own title, description and placeholder; every other service shares the
    // generic texts.
    val realDebrid = provider == DebridProviders.RealDebrid
    // Starts empty for each provider even when a key is stored; hasKey only decides whether
    // Disconnect shows.
    var key by remember(provider) { mutableStateOf("") }
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_title else R.string.debrid_api_key_dialog_title),
        description = stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_subtitle else R.string.debrid_api_key_dialog_subtitle)
    ) {
        // The key field is single-line, and its text is never prefilled with the stored key.
        OutlinedTextField(
            value = key,
            onValueChange = { key = it },
            singleLine = true,
            placeholder = { Text(stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_placeholder else R.string.debrid_api_key_dialog_placeholder)) },
            modifier = Modifier.testTag(DebridSettingsTestTags.KEY_FIELD)
        )
        // The view model's error for the last key, shown under the field while set.
        error?.let { Text(it, color = SysalinTheme.colors.error) }
        // The sign-in block shows only when the caller passed a callback.
        if (onDeviceSignIn != null) {
            Text(stringResource(R.string.debrid_provider_device_description), color = SysalinTheme.colors.textSecondary)
            // Taken into a local value so that the null check below smart-casts it for the Text.
            val code = deviceAuth?.code
            // The instructions and code show only once the authorization has a code.
            if (deviceAuth != null && code != null) {
                // The friendly verification URL is preferred, then the plain one, then an empty
                // string.
                Text(
                    stringResource(R.string.debrid_device_auth_instructions, deviceAuth.friendlyVerificationUrl ?: deviceAuth.verificationUrl.orEmpty()),
                    color = SysalinTheme.colors.textSecondary
                )
                // Read here because the click handler below needs a context and cannot read
                // composition locals.
                val context = LocalContext.current
                Text(
                    code,
                    style = MaterialTheme.typography.displaySmall,
                    color = SysalinTheme.colors.textPrimary,
                    // Clicked, the code goes to the clipboard, for a browser on this device.
                    modifier = Modifier.clickable {
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText(provider.displayName, code))
                        // The toast shows even when no clipboard service was found and nothing was
                        // copied.
                        Toast.makeText(context, context.getString(R.string.debrid_device_auth_code_copied), Toast.LENGTH_SHORT).show()
                    }
                )
            }
            // The view model's latest status text for the device sign-in, shown while set.
            deviceAuthStatus?.let { Text(it, color = SysalinTheme.colors.textSecondary) }
        }
        // Cancel always shows, Disconnect and the connect button only when they apply, and Save
        // always comes last.
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            SettingsDialogActionButton(stringResource(R.string.action_cancel), onDismiss)
            // Disconnect shows only when the service already has a non-blank key.
            if (hasKey) SettingsDialogActionButton(stringResource(R.string.debrid_disconnect), onDisconnect)
            // The button's label names the service, filled into the connect string.
            onDeviceSignIn?.let { SettingsDialogActionButton(stringResource(R.string.debrid_connect_provider, provider.displayName), it) }
            // Clicks do nothing while validating or while the field is blank; the label switches
            // to the saving text during validation.
            SettingsDialogActionButton(
                stringResource(if (isValidating) R.string.action_saving else R.string.action_save),
                onClick = { if (!isValidating && key.isNotBlank()) onSave(key) },
                isPrimary = true
            )
        }
    }
}
