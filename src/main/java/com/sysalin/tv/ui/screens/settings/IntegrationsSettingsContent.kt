package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Integrations, as [IntegrationSettingsSection] orders them: the tracking accounts (the hub), then
 * debrid, TMDB and MDBList, each with whether it is connected.
 */
@Composable
internal fun IntegrationsSettingsContent(
    viewModel: TrackingSettingsViewModel,
    credentialsViewModel: TrackingCredentialsViewModel,
    traktViewModel: TraktViewModel = hiltViewModel(),
) {
    val traktConnected by viewModel.traktConnected.collectAsState()
    val credentials by credentialsViewModel.uiState.collectAsState()
    var showCredentials by remember { mutableStateOf(false) }
    var showTmdb by remember { mutableStateOf(false) }
    var showTrakt by remember { mutableStateOf(false) }
    val credentialsTitle = stringResource(R.string.tracking_credentials_title)
    val credentialsSubtitle = stringResource(R.string.tracking_credentials_subtitle)
    val connected = stringResource(R.string.tracking_status_connected)
    val disconnected = stringResource(R.string.tracking_status_disconnected)
    val title = stringResource(R.string.settings_integrations_title)
    val subtitle = stringResource(R.string.settings_integrations_subtitle)
    val accountsTitle = stringResource(R.string.tracking_accounts_title)
    val accountsSubtitle = stringResource(R.string.tracking_accounts_subtitle)
    val debridTitle = stringResource(R.string.debrid_title)
    val debridSubtitle = stringResource(R.string.debrid_subtitle)
    val tmdbTitle = stringResource(R.string.tmdb_title)
    val tmdbSubtitle = stringResource(R.string.tmdb_subtitle)
    val debridViewModel: DebridSettingsViewModel = hiltViewModel()
    val debridState by debridViewModel.uiState.collectAsState()
    var showDebrid by remember { mutableStateOf(false) }
    if (showDebrid) {
        DebridSettingsScreen(debridViewModel, onBack = { showDebrid = false })
        return
    }
    val debridConnected = DebridProviders.configuredServices(debridState.settings).isNotEmpty()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(title, subtitle) }
        IntegrationSettingsSection.entries.forEach { section ->
            when (section) {
                IntegrationSettingsSection.Hub -> {
                    item { SettingsDetailHeader(accountsTitle, accountsSubtitle) }
                    item { SettingsRow("Trakt", null, if (traktConnected) connected else disconnected, onClick = { showTrakt = true }) }
                    item { SettingsRow("Simkl", null, disconnected, onClick = {}) }
                    item { SettingsRow(credentialsTitle, credentialsSubtitle, null, onClick = { showCredentials = true }) }
                }
                IntegrationSettingsSection.Debrid ->
                    item { SettingsRow(debridTitle, debridSubtitle, if (debridConnected) connected else disconnected, onClick = { showDebrid = true }) }
                IntegrationSettingsSection.Tmdb -> {
                    item { SettingsRow(tmdbTitle, tmdbSubtitle, null, onClick = { showTmdb = !showTmdb }) }
                    if (showTmdb) item { TmdbSettingsSection() }
                }
                IntegrationSettingsSection.MdbList ->
                    item { SettingsRow("MDBList", null, disconnected, onClick = {}) }
            }
        }
    }
    if (showTrakt) {
        val trakt by traktViewModel.uiState.collectAsState()
        TraktDialog(
            state = trakt,
            onLogin = traktViewModel::startLogin,
            onCancelLogin = traktViewModel::cancelLogin,
            onDisconnect = traktViewModel::disconnect,
            onDismiss = { showTrakt = false }
        )
    }
    if (showCredentials) {
        TrackingCredentialsDialog(
            state = credentials,
            onSaveTrakt = credentialsViewModel::saveTrakt,
            onSaveSimkl = credentialsViewModel::saveSimkl,
            onDismiss = { showCredentials = false }
        )
    }
}
