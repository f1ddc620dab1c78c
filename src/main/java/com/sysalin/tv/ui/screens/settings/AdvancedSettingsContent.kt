/*
 * Builds the Advanced settings page as one lazy list fed by four view models and a set of local
 * states that live only while the page is shown. Toggles write through their view model, and the
 * list redraws from the flows those models expose. The speed test and the last playback's bitrate
 * estimate produce numbers that, when present, feed the device assessment. The assessment section
 * is built from plain functions over LazyListScope and only added while it is open. Dialogs raised
 * by the rows are drawn after the list from the shared rows state.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.core.assessment.IntentProfileOption
import com.sysalin.tv.core.assessment.QuickStartProfile
import com.sysalin.tv.core.assessment.SmoothPlaybackProfile
import com.sysalin.tv.core.assessment.applyAssessment
import com.sysalin.tv.core.assessment.measureDevice
import com.sysalin.tv.core.assessment.measurePlayback
import com.sysalin.tv.core.assessment.playbackChecks
import com.sysalin.tv.core.assessment.recommendBuffers
import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.util.FastScrollMode
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Advanced: performance mode, the navigation and scrolling of rows, the recomposition highlighter,
 * remembering the last profile and the profiles' editor; the last playback's diagnostics,
 * the network speed test and the device assessment; the image and Continue Watching caches; and
 * the library's export and import.
 */
@Composable
internal fun AdvancedSettingsContent(
    viewModel: AdvancedSettingsViewModel,
    playbackViewModel: PlaybackSettingsViewModel,
    libraryTransferViewModel: LibraryTransferViewModel,
    profileSettingsViewModel: ProfileSettingsViewModel,
    onNavigate: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built again only when the coroutine scope changes; the rows and their dialogs share it.
    val rows = remember(scope) { SettingsRowsState(scope) }
    // Reads resources directly instead of stringResource, so it also works in the non-composable
    // list builders such as deviceAssessmentItems.
    val text: (Int) -> String = context.resources::getString
    val performanceMode by viewModel.sysalinPerformanceModeEnabled.collectAsState()
    val fastHorizontalNavigation by viewModel.fastHorizontalNavigationEnabled.collectAsState()
    val memoryOnlyVerticalScroll by viewModel.fastScrollMode.collectAsState()
    val focusScroll by viewModel.sysalinFocusScrollEnabled.collectAsState()
    val composeHighlighter by viewModel.composeHighlighterEnabled.collectAsState()
    // Kept as a State rather than a delegated value, because the effect and estimateStreamBitrate
    // receive the State itself.
    val diagnostics = viewModel.lastPlaybackDiagnostics.collectAsState()
    // Passed as a State so the view model's toggle can read the current value when it flips it.
    val rememberLastProfile = profileSettingsViewModel.rememberLastProfileEnabled.collectAsState()
    // 0 idle, 1 clearing, 2 cleared.
    val clearState = remember { mutableIntStateOf(0) }
    val cwCleared = remember { mutableStateOf(false) }
    // 0 stands for no estimate; it is turned into null before it reaches the assessment or the
    // card.
    val estimatedBitrate = remember { mutableLongStateOf(0L) }
    val speedTest = remember { mutableStateOf(NetworkTestState.Idle) }
    // Latency in ms first, then the download speed in Mbps; null until a test has finished.
    val speedResult = remember { mutableStateOf<Pair<Long, Double>?>(null) }
    val assessmentOpen = remember { mutableStateOf(false) }
    val assessmentProfile = remember { mutableStateOf(QuickStartProfile) }
    val playerSettings by playbackViewModel.playerSettings.collectAsState()
    val transferResult by libraryTransferViewModel.result.collectAsState()

    // The estimate follows the last playback: its size over its duration.
    LaunchedEffect(diagnostics.value) {
        val last = diagnostics.value
        // Keyed on the diagnostics value, so a new playback cancels any running estimate and
        // starts another; a blank URL skips the estimate and leaves the last value.
        if (last.streamUrl.isNotBlank()) estimateStreamBitrate(last.streamUrl, last.headers, diagnostics, estimatedBitrate)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(text(R.string.settings_advanced_title), null) }
        item(content = ComposableSingletonsNetworkSettingsScreenKt.performanceHeader)
        item {
            SettingsToggleRow(text(R.string.advanced_sysalin_performance_mode), text(R.string.advanced_sysalin_performance_mode_subtitle), performanceMode) {
                rows.run { setSysalinPerformanceModeEnabledAction(playbackViewModel, it) }
            }
        }
        item {
            SettingsToggleRow(
                text(R.string.advanced_fast_horizontal_navigation), text(R.string.advanced_fast_horizontal_navigation_subtitle), fastHorizontalNavigation
            ) { viewModel.setFastHorizontalNavigationEnabled(it) }
        }
        item {
            SettingsToggleRow(
                text(R.string.advanced_memory_only_vertical_scroll),
                text(R.string.advanced_memory_only_vertical_scroll_subtitle),
                memoryOnlyVerticalScroll == FastScrollMode.Vertical
            ) { viewModel.setMemoryOnlyVerticalScrollEnabled(it) }
        }
        item {
            SettingsToggleRow(text(R.string.advanced_sysalin_focus_scroll), text(R.string.advanced_sysalin_focus_scroll_subtitle), focusScroll) {
                viewModel.setSysalinFocusScrollEnabled(it)
            }
        }
        item {
            SettingsToggleRow(text(R.string.advanced_compose_highlighter), text(R.string.advanced_compose_highlighter_subtitle), composeHighlighter) {
                viewModel.setComposeHighlighterEnabled(it)
            }
        }
        item {
            SettingsToggleRow(text(R.string.advanced_remember_last_profile), text(R.string.advanced_remember_last_profile_subtitle), rememberLastProfile.value) {
                profileSettingsViewModel.toggleRememberLastProfile(rememberLastProfile)
            }
        }
        item {
            SettingsRow(text(R.string.profile_settings_profiles), text(R.string.profile_settings_profiles_subtitle), null, onClick = {
                onNavigate(Screen.Profiles.route)
            })
        }
        item(content = ComposableSingletonsNetworkSettingsScreenKt.diagnosticsHeader)
        // With no playback recorded yet a fixed placeholder section is shown instead of the card.
        if (diagnostics.value == LastPlaybackDiagnostics.EMPTY) {
            item(content = ComposableSingletonsDiagnosticsCardKt.sectionLambda)
        } else {
            item { LastPlaybackCard(diagnostics.value, estimatedBitrate.longValue) }
        }
        item {
            val subtitle = when (speedTest.value) {
                NetworkTestState.Idle -> text(R.string.advanced_speed_test_subtitle)
                NetworkTestState.TestingLatency -> text(R.string.advanced_speed_test_latency)
                NetworkTestState.TestingDownload -> text(R.string.advanced_speed_test_download)
                // Done with no stored result gives a null subtitle, so the row shows only its
                // title.
                NetworkTestState.Done -> speedResult.value?.let { (ms, mbps) -> context.getString(R.string.advanced_speed_test_result, ms, mbps) }
                NetworkTestState.Error -> text(R.string.advanced_speed_test_failed)
            }
            SettingsRow(text(R.string.advanced_speed_test), subtitle, null, onClick = {
                if (speedTest.value != NetworkTestState.TestingLatency && speedTest.value != NetworkTestState.TestingDownload) {
                    // The guard ignores presses while a test is running; Idle, Done or Error start
                    // a fresh run.
                    scope.launch { runSpeedTest(context, speedTest, speedResult) }
                }
            })
        }
        item {
            SettingsRow(text(R.string.assessment_open), text(R.string.assessment_open_subtitle), null, onClick = {
                assessmentOpen.value = !assessmentOpen.value
            })
        }
        // The assessment rows exist only while it is open, so it measures nothing until the row
        // above is pressed.
        if (assessmentOpen.value) {
            deviceAssessmentItems(
                context, rows, text, playerSettings, performanceMode, assessmentProfile, speedResult.value?.second,
                estimatedBitrate.longValue.takeIf { it > 0 }
            )
        }
        item(content = ComposableSingletonsNetworkSettingsScreenKt.cacheHeader)
        item {
            val clearSubtitle = text(
                when (clearState.intValue) {
                    1 -> R.string.advanced_clear_image_cache_working
                    2 -> R.string.advanced_clear_image_cache_done
                    else -> R.string.advanced_clear_image_cache_subtitle
                }
            )
            SettingsRow(text(R.string.advanced_clear_image_cache), clearSubtitle, null, onClick = {
                if (clearState.intValue != 1) {
                    clearState.intValue = 1
                    // The job receives the state itself so it can change the label once it has
                    // run.
                    scope.launch { clearImageCachesAndRefresh(context, clearState) }
                }
            })
        }
        item {
            val subtitle = text(if (cwCleared.value) R.string.advanced_clear_cw_cache_done else R.string.advanced_clear_cw_cache_subtitle)
            SettingsRow(text(R.string.advanced_clear_cw_cache), subtitle, null, onClick = {
                scope.launch { runCatching { clearContinueWatchingCache(context, cwCleared) } }
            })
        }
        settingsHeaderItem(text(R.string.library_transfer_header))
        // Computed on each build; the export and import rows share this same path.
        val file = libraryTransferFile(context)
        item {
            // A result only shows its text on the row of its own direction, so an import result
            // never appears next to Export.
            SettingsRow(text(R.string.library_transfer_export), file.path, transferResult?.takeIf { it.export }?.let { transferText(context, it) }, onClick = {
                libraryTransferViewModel.exportLibrary(file)
            })
        }
        item {
            SettingsRow(text(R.string.library_transfer_import), file.path, transferResult?.takeIf { !it.export }?.let { transferText(context, it) }, onClick = {
                libraryTransferViewModel.importLibrary(file)
            })
        }
    }
    // Drawn after the list, so a dialog that a row put into the shared state appears over the
    // page.
    rows.dialog.value?.invoke()
}

/** The file the library is exported to and imported from: in the app's own external files. */
internal fun libraryTransferFile(context: Context): File =
    File(context.getExternalFilesDir(null) ?: context.filesDir, "sysalin-library.json")

/**
 * An error wins over the direction, so a failed export or import shows the failure text with its
 * message.
 */
private fun transferText(context: Context, result: LibraryTransferResult): String = when {
    result.error != null -> context.getString(R.string.library_transfer_failed, result.error)
    result.export -> context.getString(R.string.library_transfer_export_done, result.count)
    else -> context.getString(R.string.library_transfer_import_done, result.count)
}

/**
 * Times the round trip to the trace server (the mean of three), then the download speed over the
 * fast.com targets; [result] gets the latency in ms and the speed in Mbps.
 */
private suspend fun runSpeedTest(context: Context, state: MutableState<NetworkTestState>, result: MutableState<Pair<Long, Double>?>) {
    state.value = NetworkTestState.TestingLatency
    try {
        val totalMs = Ref.LongRef()
        // A failed request ends the test, so the three samples are complete here.
        withContext(Dispatchers.IO) { measureLatency(totalMs) }
        state.value = NetworkTestState.TestingDownload
        // Both network phases run on the IO dispatcher so the main thread never waits on them.
        val (bytes, durationMs) = withContext(Dispatchers.IO) { runDownloads(context) }
        // An empty download counts as a failure and ends in Error instead of reporting 0 Mbps.
        if (bytes <= 0L) throw java.io.IOException("no bytes downloaded")
        // Bits over milliseconds divided by 1000 gives Mbps: 180 ms total gives 60 ms latency, and
        // 25,000,000 bytes in 4,000 ms gives 200,000,000 / 4,000 / 1,000 = 50 Mbps; the floor of 1
        // ms keeps a zero duration from giving an infinite speed.
        result.value = totalMs.element / 3 to bytes * 8.0 / durationMs.coerceAtLeast(1) / 1000.0
        state.value = NetworkTestState.Done
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so leaving the page stops the test instead of the broad catch
        // below turning it into Error.
        throw e
    } catch (e: Exception) {
        state.value = NetworkTestState.Error
    }
}

/** The last playback's diagnostics: server, outcome, video, start time, rebuffers and bitrate. */
@Composable
private fun LastPlaybackCard(diagnostics: LastPlaybackDiagnostics, estimatedBitrate: Long) {
    DiagnosticsSectionCard {
        Text(text = stringResource(R.string.diag_last_playback_title), color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(SysalinTheme.spacing.xs))
        // listOfNotNull leaves out a blank result, a video line with no known parts and a bitrate
        // of 0; the bitrate goes from bps to Mbps, so 8,500,000 shows as 8.5.
        val lines = listOfNotNull(
            stringResource(R.string.diag_host, diagnostics.host),
            diagnostics.result.takeIf { it.isNotBlank() }?.let { stringResource(R.string.diag_result, it) },
            listOfNotNull(diagnostics.videoResolution, diagnostics.videoCodec, diagnostics.decoderName).takeIf { it.isNotEmpty() }
                ?.let { stringResource(R.string.diag_video, it.joinToString(" · ")) },
            stringResource(R.string.diag_first_frame, diagnostics.firstFrameMs),
            stringResource(R.string.diag_rebuffers, diagnostics.rebufferCount, diagnostics.rebufferTotalMs),
            estimatedBitrate.takeIf { it > 0 }?.let { stringResource(R.string.diag_bitrate, it / 1_000_000.0) },
        )
        lines.forEach { Text(text = it, color = SysalinTheme.colors.textSecondary, style = MaterialTheme.typography.bodySmall) }
    }
}

/**
 * The device assessment: what it measured, the buffer settings it calculates from that (each with
 * its grounds and whether it is already set), the buffer profile of the chosen priority, the
 * playback settings to verify against the device, and the row that applies the buffer settings (a
 * second press confirms).
 */
private fun LazyListScope.deviceAssessmentItems(
    context: Context,
    rows: SettingsRowsState,
    text: (Int) -> String,
    current: PlayerSettings,
    performanceMode: Boolean,
    profile: MutableState<IntentProfileOption>,
    downloadMbps: Double?,
    streamBitrateBps: Long?,
) {
    val labels = ComposableSingletonsDeviceAssessmentScreenKt
    // Not composable, so the device is measured again and new buffer values worked out whenever
    // the list content is rebuilt; null speed or bitrate are handed on as unknown.
    val measured = measureDevice(context, downloadMbps, streamBitrateBps)
    val recommendation = recommendBuffers(measured)
    item(key = "assessment_measured", content = labels.measuredLabelLambda)
    val notMeasured = text(R.string.assessment_not_measured)
    // Each pair is a label and its value; only the first display mode is shown, with a fallback
    // text when none is known.
    val measuredRows = listOf(
        text(R.string.assessment_memory) to "${measured.memoryMb} MB",
        text(R.string.assessment_display) to (measured.displayModes.firstOrNull()
            ?.let { (w, h) -> context.getString(R.string.assessment_display_value, w, h, measured.refreshRateCount) }
            ?: text(R.string.assessment_grounds_display_unknown)),
        text(R.string.assessment_download_speed) to (downloadMbps?.let { "%.1f Mbps".format(it) } ?: notMeasured),
        text(R.string.assessment_stream_bitrate) to (streamBitrateBps?.let { "%.1f Mbps".format(it / 1_000_000.0) } ?: notMeasured),
    )
    items(
        count = measuredRows.size,
        contentType = lazyItemsContentTypeAt(LazyItemsDefaultKey, measuredRows)
    ) { index -> SettingsRow(measuredRows[index].first, null, measuredRows[index].second, onClick = {}) }
    item(key = "assessment_calculated", content = labels.calculatedLabelLambda)
    item(key = "assessment_rows") {
        val onOff: (Boolean) -> String = { text(if (it) R.string.trakt_setting_on else R.string.trakt_setting_off) }
        // With the buffer engine off the buffer settings do nothing, whatever they are set to.
        val buffer: (Int) -> String = { text(if (current.bufferEngineEnabled) it else R.string.assessment_grounds_buffer_master) }
        val rowsOf = listOfNotNull(
            Triple(text(R.string.assessment_rec_large_buffer), onOff(recommendation.allowLargeTargetBuffer) to onOff(current.allowLargeTargetBuffer),
                buffer(if (recommendation.allowLargeTargetBuffer) R.string.assessment_grounds_allow_large_on else R.string.assessment_grounds_allow_large_off)),
            Triple(text(R.string.assessment_rec_managed_budget), onOff(recommendation.bufferBudgetManaged) to onOff(current.bufferBudgetManaged),
                buffer(R.string.assessment_grounds_managed_budget)),
            Triple(text(R.string.assessment_rec_target_size), "${recommendation.targetBufferSizeMb} MB" to "${current.bufferSettings.targetBufferSizeMb} MB",
                buffer(R.string.assessment_grounds_target_buffer)),
            Triple(text(R.string.assessment_rec_max_buffer), "${recommendation.maxBufferMs / 1000} s" to "${current.bufferSettings.maxBufferMs / 1000} s",
                buffer(when {
                    // Compared in whole seconds, so 50,000 ms and 50,400 ms both read as 50 s and
                    // get the already-current grounds.
                    recommendation.maxBufferMs / 1000 == current.bufferSettings.maxBufferMs / 1000 -> R.string.assessment_grounds_max_buffer_current
                    streamBitrateBps != null -> R.string.assessment_grounds_max_buffer
                    else -> R.string.assessment_grounds_max_buffer_nobitrate
                })),
            recommendation.parallelNetworkEnabled?.let {
                // When the advice is off, a note is added to the grounds only if the setting is
                // currently on.
                Triple(text(R.string.playback_parallel_network), onOff(it) to onOff(current.parallelNetworkEnabled),
                    if (it) text(R.string.assessment_grounds_parallel_rec)
                    else listOfNotNull(
                        text(R.string.assessment_grounds_parallel_off),
                        text(R.string.assessment_current_parallel_on).takeIf { current.parallelNetworkEnabled },
                    ).joinToString(" "))
            },
        )
        androidx.compose.foundation.layout.Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            rowsOf.forEach { (title, values, grounds) ->
                val (recommended, now) = values
                // Equal display strings read as already set; otherwise the row shows the advice
                // with the current value in brackets, e.g. "20 s (currently 50 s)".
                val value = if (recommended == now) text(R.string.assessment_already_set)
                else "$recommended (${context.getString(R.string.assessment_currently, now)})"
                SettingsRow(title, grounds, value, onClick = {})
            }
        }
    }
    item(key = "assessment_priority", content = labels.priorityLabelLambda)
    // The chosen priority goes into the remembered profile, which the apply step below reads; it
    // starts at QuickStartProfile.
    choiceItems<IntentProfileOption>(
        rows,
        text(R.string.assessment_intent),
        listOf(
            SettingsPickerOption(QuickStartProfile, text(R.string.assessment_intent_quick_start)),
            SettingsPickerOption(SmoothPlaybackProfile, text(R.string.assessment_intent_smooth)),
        ),
        profile.value
    ) { profile.value = it }
    item(key = "assessment_verify", content = labels.verifyLabelLambda)
    // The settings that depend on the display, the decoders and the audio output: each to check in Playback.
    val checks = playbackChecks(measured, measurePlayback(context), current, performanceMode, text)
    // Keys come from the index, so each check keeps its item while the list of checks keeps its
    // order.
    items(checks.size, key = { "assessment_check_$it" }) { index ->
        val check = checks[index]
        val value = if (check.recommended == check.current) text(R.string.assessment_already_set)
        else "${check.recommended} (${context.getString(R.string.assessment_currently, check.current)})"
        SettingsRow(check.title, check.grounds.joinToString(" ") { text(it) }, value, onClick = {})
    }
    item(key = "assessment_apply") {
        // 0 idle, 1 armed (a second press applies), 2 applying, 3 applied.
        val step = remember { mutableIntStateOf(0) }
        val subtitle = text(
            when (step.intValue) {
                1 -> R.string.assessment_apply_arm_sub
                2 -> R.string.assessment_apply_applying
                3 -> R.string.assessment_apply_done_sub
                else -> R.string.assessment_apply_confirm_sub
            }
        )
        SettingsRow(text(R.string.assessment_apply_title), subtitle, null, onClick = {
            when (step.intValue) {
                // A press while applying (2) is ignored; after a finished apply (3) the next press
                // arms it again.
                0, 3 -> step.intValue = 1
                1 -> {
                    step.intValue = 2
                    rows.run {
                        // Fetched through a Hilt entry point because this plain function has
                        // nothing injected.
                        val store = EntryPointAccessors.fromApplication(context.applicationContext, AssessmentDataStoreEntryPoint::class.java)
                            .playerSettingsDataStore()
                        // Writes the worked-out buffer values together with the chosen priority
                        // profile.
                        applyAssessment(store, recommendation, profile.value)
                        // Set after applyAssessment returns in the same block, so the done label
                        // appears only once the write has finished.
                        step.intValue = 3
                    }
                }
            }
        })
    }
    item(key = "assessment_footer", content = labels.footerLambda)
}
