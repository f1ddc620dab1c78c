package com.sysalin.tv.ui.screens.settings

import androidx.activity.compose.BackHandler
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
import com.sysalin.tv.data.remote.dto.TorboxDeviceAuthorizationDto
import com.sysalin.tv.data.repository.StreamSortMode
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/** Test tags of the debrid settings. */
object DebridSettingsTestTags {
    fun providerRow(providerId: String) = "debrid_provider:$providerId"
    const val KEY_FIELD = "debrid_key_field"
    const val FORMAT_ROW = "debrid_format_row"
    const val NAME_TEMPLATE_FIELD = "debrid_name_template_field"
    const val DESCRIPTION_TEMPLATE_FIELD = "debrid_description_template_field"
}

/**
 * The debrid settings, in place of the Integrations list until Back: each service's API key, then
 * (with one set) the cloud library, instant playback and the stream order.
 */
@Composable
internal fun DebridSettingsScreen(viewModel: DebridSettingsViewModel, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    val state by viewModel.uiState.collectAsState()
    val settings = state.settings
    val expanded = remember { mutableStateOf<String?>(null) }
    val connected = stringResource(R.string.debrid_connected)
    val notSet = stringResource(R.string.debrid_not_set)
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
    val sortOptions = listOf(
        StreamSortMode.DEFAULT to R.string.debrid_stream_sort_default,
        StreamSortMode.ORIGINAL to R.string.debrid_stream_sort_original,
        StreamSortMode.QUALITY to R.string.debrid_stream_sort_best_quality,
        StreamSortMode.SIZE_DESC to R.string.debrid_stream_sort_largest,
        StreamSortMode.SIZE_ASC to R.string.debrid_stream_sort_smallest,
    ).map { (mode, label) -> SettingsPickerOption(mode, stringResource(label)) }
    val cloudTitle = stringResource(R.string.debrid_cloud_library)
    val cloudSubtitle = stringResource(R.string.debrid_cloud_library_description)
    val prepareTitle = stringResource(R.string.debrid_prepare_stream_count)
    val prepareSubtitle = stringResource(R.string.debrid_prepare_instant_playback_description)
    val sortTitle = stringResource(R.string.debrid_stream_sort_title)
    val sortSubtitle = stringResource(R.string.debrid_stream_sort_subtitle)
    val keySubtitle = stringResource(R.string.debrid_api_key_subtitle)
    val realDebridKeySubtitle = stringResource(R.string.debrid_real_debrid_api_key_subtitle)
    val formatTitle = stringResource(R.string.debrid_formatter_title)
    val formatSubtitle = stringResource(R.string.debrid_formatter_subtitle)
    val formatConfigure = stringResource(R.string.debrid_formatter_configure)
    val formatResetTitle = stringResource(R.string.debrid_formatter_reset_title)
    val formatResetSubtitle = stringResource(R.string.debrid_formatter_reset_subtitle)
    val title = stringResource(R.string.debrid_title)
    val subtitle = stringResource(R.string.debrid_subtitle)
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        item { SettingsDetailHeader(title, subtitle) }
        item(content = ComposableSingletonsDebridSettingsScreenKt.experimentalNoticeLambda)
        item(content = ComposableSingletonsDebridSettingsScreenKt.accountLabelLambda)
        DebridProviders.all.forEach { provider ->
            item(key = provider.id) {
                SettingsRow(
                    title = provider.displayName,
                    subtitle = if (provider == DebridProviders.RealDebrid) realDebridKeySubtitle else keySubtitle,
                    value = if (DebridProviders.apiKeyOf(settings, provider).isNotBlank()) connected else notSet,
                    onClick = { viewModel.editKey(provider) },
                    modifier = Modifier.testTag(DebridSettingsTestTags.providerRow(provider.id))
                )
            }
        }
        if (DebridProviders.configuredServices(settings).isEmpty()) {
            item(content = ComposableSingletonsDebridSettingsScreenKt.addKeyFirstLambda)
        } else {
            item { SettingsToggleRow(cloudTitle, cloudSubtitle, settings.cloudLibraryEnabled) { viewModel.setCloudLibraryEnabled(it) } }
            item(content = ComposableSingletonsDebridSettingsScreenKt.instantPlaybackLabelLambda)
            settingsChoiceItems("instant_playback", prepareTitle, prepareSubtitle, countOptions, settings.instantPlaybackStreamCount, expanded) {
                viewModel.setInstantPlaybackStreamCount(it as Int)
            }
            item(content = ComposableSingletonsDebridSettingsScreenKt.formattingLabelLambda)
            item {
                SettingsRow(
                    formatTitle, formatSubtitle, formatConfigure, onClick = { viewModel.editFormat(true) },
                    modifier = Modifier.testTag(DebridSettingsTestTags.FORMAT_ROW)
                )
            }
            item { SettingsRow(formatResetTitle, formatResetSubtitle, null, onClick = viewModel::resetFormat) }
            item(content = ComposableSingletonsDebridSettingsScreenKt.filtersLabelLambda)
            settingsChoiceItems("stream_sort", sortTitle, sortSubtitle, sortOptions, settings.streamPreferences.sortMode, expanded) {
                viewModel.setSortMode(it as String)
            }
        }
    }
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
    if (state.isEditingFormat) {
        DebridFormatDialog(
            preferences = settings.streamPreferences,
            onSave = viewModel::saveFormat,
            onDismiss = { viewModel.editFormat(false) }
        )
    }
}

/** The templates of debrid streams' names and descriptions (`{service}`, `{resolution}`, ...; a `[...]` part shows when its values do). */
@Composable
private fun DebridFormatDialog(preferences: DebridStreamPreferences, onSave: (String, String) -> Unit, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf(preferences.nameTemplate) }
    var description by remember { mutableStateOf(preferences.descriptionTemplate) }
    SysalinDialog(onDismiss = onDismiss, title = stringResource(R.string.debrid_formatter_title), description = stringResource(R.string.debrid_formatter_subtitle)) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            singleLine = true,
            placeholder = { Text("{service} {cached} {resolution}") },
            modifier = Modifier.testTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD)
        )
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            placeholder = { Text("{filename}[ · {size}]") },
            modifier = Modifier.testTag(DebridSettingsTestTags.DESCRIPTION_TEMPLATE_FIELD)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            SettingsDialogActionButton(stringResource(R.string.action_cancel), onDismiss)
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
    val realDebrid = provider == DebridProviders.RealDebrid
    var key by remember(provider) { mutableStateOf("") }
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_title else R.string.debrid_api_key_dialog_title),
        description = stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_subtitle else R.string.debrid_api_key_dialog_subtitle)
    ) {
        OutlinedTextField(
            value = key,
            onValueChange = { key = it },
            singleLine = true,
            placeholder = { Text(stringResource(if (realDebrid) R.string.debrid_real_debrid_dialog_placeholder else R.string.debrid_api_key_dialog_placeholder)) },
            modifier = Modifier.testTag(DebridSettingsTestTags.KEY_FIELD)
        )
        error?.let { Text(it, color = SysalinTheme.colors.error) }
        if (onDeviceSignIn != null) {
            Text(stringResource(R.string.debrid_provider_device_description), color = SysalinTheme.colors.textSecondary)
            val code = deviceAuth?.code
            if (deviceAuth != null && code != null) {
                Text(
                    stringResource(R.string.debrid_device_auth_instructions, deviceAuth.friendlyVerificationUrl ?: deviceAuth.verificationUrl.orEmpty()),
                    color = SysalinTheme.colors.textSecondary
                )
                Text(code, style = MaterialTheme.typography.displaySmall, color = SysalinTheme.colors.textPrimary)
            }
            deviceAuthStatus?.let { Text(it, color = SysalinTheme.colors.textSecondary) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            SettingsDialogActionButton(stringResource(R.string.action_cancel), onDismiss)
            if (hasKey) SettingsDialogActionButton(stringResource(R.string.debrid_disconnect), onDisconnect)
            onDeviceSignIn?.let { SettingsDialogActionButton(stringResource(R.string.debrid_connect_provider, provider.displayName), it) }
            SettingsDialogActionButton(
                stringResource(if (isValidating) R.string.action_saving else R.string.action_save),
                onClick = { if (!isValidating && key.isNotBlank()) onSave(key) },
                isPrimary = true
            )
        }
    }
}
