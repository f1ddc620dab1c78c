package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Integrations, as [IntegrationSettingsSection] orders them: the tracking accounts (the hub) with
 * the Library's source, then debrid, TMDB and MDBList, each with whether it is connected.
 */
@Composable
internal fun IntegrationsSettingsContent(
    viewModel: TrackingSettingsViewModel,
    credentialsViewModel: TrackingCredentialsViewModel,
    traktViewModel: TraktViewModel = hiltViewModel(),
    simklViewModel: SimklSettingsViewModel = hiltViewModel(),
    mdbListViewModel: MDBListSettingsViewModel = hiltViewModel(),
) {
    val traktConnected by viewModel.traktConnected.collectAsState()
    val simklConnected by viewModel.simklConnected.collectAsState()
    val mdbList by mdbListViewModel.uiState.collectAsState()
    val librarySource by viewModel.librarySource.collectAsState()
    val animeIdPreference by viewModel.simklAnimeIdPreference.collectAsState()
    var showSimkl by remember { mutableStateOf(false) }
    var showMdbList by remember { mutableStateOf(false) }
    var showMdbListKey by remember { mutableStateOf(false) }
    InvalidApiKeyToasts(mdbListViewModel.invalidApiKey)
    LaunchedEffect(mdbList.settings.apiKey) { showMdbListKey = false }
    // The Library reads from the local library or a connected service that keeps lists.
    val librarySources = listOfNotNull(
        LibrarySourceMode.LOCAL,
        LibrarySourceMode.TRAKT.takeIf { traktConnected },
        LibrarySourceMode.MDBLIST.takeIf { mdbList.settings.trackingReady }
    )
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
                    item {
                        SettingsRow(
                            "Trakt", null, if (traktConnected) connected else disconnected, onClick = { showTrakt = true },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.TRAKT_PROVIDER)
                        )
                    }
                    item {
                        SettingsRow(
                            "Simkl", null, if (simklConnected) connected else disconnected, onClick = { showSimkl = true },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.SIMKL_PROVIDER)
                        )
                    }
                    if (simklConnected) {
                        item {
                            SettingsRow(
                                stringResource(R.string.tracking_simkl_anime_id_title),
                                stringResource(R.string.tracking_simkl_anime_id_subtitle),
                                stringResource(animeIdPreference.labelRes()),
                                onClick = {
                                    val all = SimklAnimeIdPreference.entries
                                    viewModel.setSimklAnimeIdPreference(all[(all.indexOf(animeIdPreference) + 1) % all.size])
                                }
                            )
                        }
                    }
                    item { SettingsRow(credentialsTitle, credentialsSubtitle, null, onClick = { showCredentials = true }) }
                    item { SettingsDetailHeader(stringResource(R.string.tracking_sources_title), stringResource(R.string.tracking_sources_subtitle)) }
                    item {
                        SettingsRow(
                            stringResource(R.string.trakt_library_source_title),
                            stringResource(R.string.tracking_library_source_dialog_subtitle),
                            librarySourceLabel(librarySource.takeIf { it in librarySources } ?: LibrarySourceMode.LOCAL),
                            onClick = {
                                val current = librarySources.indexOf(librarySource)
                                viewModel.setLibrarySource(librarySources[(current + 1) % librarySources.size])
                            },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.LIBRARY_SOURCE)
                        )
                    }
                }
                IntegrationSettingsSection.Debrid ->
                    item { SettingsRow(debridTitle, debridSubtitle, if (debridConnected) connected else disconnected, onClick = { showDebrid = true }) }
                IntegrationSettingsSection.Tmdb -> {
                    item { SettingsRow(tmdbTitle, tmdbSubtitle, null, onClick = { showTmdb = !showTmdb }) }
                    if (showTmdb) item { TmdbSettingsSection() }
                }
                IntegrationSettingsSection.MdbList -> {
                    item {
                        SettingsRow(
                            "MDBList", mdbListStatus(mdbList), if (mdbList.settings.trackingReady) connected else disconnected,
                            onClick = { showMdbList = !showMdbList },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.MDBLIST_PROVIDER)
                        )
                    }
                    if (showMdbList) mdbListSettingsItems(mdbList, mdbListViewModel::onEvent, onEditKey = { showMdbListKey = true })
                }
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
    if (showSimkl) {
        val simkl by simklViewModel.uiState.collectAsState()
        SimklDialog(
            state = simkl,
            onLogin = simklViewModel::startLogin,
            onCancelLogin = simklViewModel::cancelLogin,
            onDisconnect = simklViewModel::disconnect,
            onDismiss = { showSimkl = false }
        )
    }
    if (showMdbListKey) {
        MDBListKeyDialog(
            isTestingKey = mdbList.isTestingKey,
            onSave = mdbListViewModel::saveApiKey,
            onClear = mdbListViewModel::clearApiKey,
            onDismiss = { showMdbListKey = false }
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

@Composable
private fun librarySourceLabel(mode: LibrarySourceMode): String = when (mode) {
    LibrarySourceMode.LOCAL -> stringResource(R.string.trakt_library_source_sysalin)
    LibrarySourceMode.TRAKT -> stringResource(R.string.trakt_library_source_trakt)
    LibrarySourceMode.MDBLIST -> "MDBList"
    LibrarySourceMode.SIMKL -> "Simkl"
}

private fun SimklAnimeIdPreference.labelRes(): Int = when (this) {
    SimklAnimeIdPreference.IMDB -> R.string.tracking_simkl_anime_id_imdb
    SimklAnimeIdPreference.MAL -> R.string.tracking_simkl_anime_id_mal
    SimklAnimeIdPreference.KITSU -> R.string.tracking_simkl_anime_id_kitsu
}
