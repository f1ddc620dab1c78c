/*
 * Builds the Integrations settings screen as one lazy list whose sections come from
 * IntegrationSettingsSection. It reads state from six view models and keeps, in remembered flags
 * local to this composable, which dialogs and inline sections are open. Rows set those flags or
 * call view model methods. The dialogs are composed after the list, so they draw over it, and the
 * debrid screen replaces the whole content while showDebrid is set. Disconnecting Trakt and
 * clearing the MDBList key both go through the removal field and one confirmation dialog. The
 * library and watch progress rows cycle only through sources whose services are connected, and
 * show local when the stored one is no longer offered.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.data.local.MoreLikeThisSourcePreference
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog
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
    // Each collectAsState makes this composable recompose when its flow emits, so the connection
    // labels and offered sources below follow the latest state.
    val traktConnected by viewModel.traktConnected.collectAsState()
    val simklConnected by viewModel.simklConnected.collectAsState()
    val mdbList by mdbListViewModel.uiState.collectAsState()
    val librarySource by viewModel.librarySource.collectAsState()
    val animeIdPreference by viewModel.simklAnimeIdPreference.collectAsState()
    val watchProgressSource by viewModel.watchProgressSource.collectAsState()
    val simkl by simklViewModel.uiState.collectAsState()
    // The account whose disconnection waits for the user's confirmation.
    var removal by remember { mutableStateOf<TrackingProviderId?>(null) }
    // Opens the Simkl login dialog composed after the list.
    var showSimkl by remember { mutableStateOf(false) }
    // Expands the MDBList rows inline under its provider row. Unlike the Trakt and Simkl flags, it
    // opens no dialog.
    var showMdbList by remember { mutableStateOf(false) }
    // Opens the MDBList key dialog. The effect below resets it whenever the stored key changes.
    var showMdbListKey by remember { mutableStateOf(false) }
    InvalidApiKeyToasts(mdbListViewModel.invalidApiKey)
    // Keyed on the stored key, so any key change, such as one from saving, closes the key dialog.
    // It also runs on first composition, when the flag is already false.
    LaunchedEffect(mdbList.settings.apiKey) { showMdbListKey = false }
    // The Library reads from the local library or a connected service that keeps lists.
    val librarySources = listOfNotNull(
        LibrarySourceMode.LOCAL,
        LibrarySourceMode.TRAKT.takeIf { traktConnected },
        LibrarySourceMode.MDBLIST.takeIf { mdbList.settings.trackingReady },
        LibrarySourceMode.SIMKL.takeIf { simklConnected }
    )
    // Read by the credentials dialog below. Nothing else on this screen uses it.
    val credentials by credentialsViewModel.uiState.collectAsState()
    var showCredentials by remember { mutableStateOf(false) }
    // Expands the TMDB section inline. Its row toggles it rather than only setting it.
    var showTmdb by remember { mutableStateOf(false) }
    // Opens the Trakt login dialog. While it is open, the status toast effect holds back, because
    // the dialog shows the status itself.
    var showTrakt by remember { mutableStateOf(false) }
    val trakt by traktViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Rebuilt on every recomposition from the current Trakt state, so option rows and their
    // dialogs show fresh values. The progress row below reads its labels from the first entry.
    val traktOptions = traktOptionsOf(trakt, traktViewModel, context)
    // The key of the Trakt option whose dialog is open, or null when none is open. It must match a
    // TraktOption.key for the dialog to show.
    var openTraktOption by remember { mutableStateOf<String?>(null) }
    // What a Trakt option's change did, told while the Trakt dialog (which shows it itself) is closed.
    LaunchedEffect(trakt.status) { if (!showTrakt) trakt.status?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() } }
    val credentialsTitle = stringResource(R.string.tracking_credentials_title)
    val credentialsSubtitle = stringResource(R.string.tracking_credentials_subtitle)
    val connected = stringResource(R.string.tracking_status_connected)
    val finishConnection = stringResource(R.string.tracking_finish_connection)
    val disconnected = stringResource(R.string.tracking_status_disconnected)
    val title = stringResource(R.string.settings_integrations_title)
    val subtitle = stringResource(R.string.settings_integrations_subtitle)
    val accountsTitle = stringResource(R.string.tracking_accounts_title)
    val accountsSubtitle = stringResource(R.string.tracking_accounts_subtitle)
    val debridTitle = stringResource(R.string.debrid_title)
    val debridSubtitle = stringResource(R.string.debrid_subtitle)
    val tmdbTitle = stringResource(R.string.tmdb_title)
    val tmdbSubtitle = stringResource(R.string.tmdb_subtitle)
    // Obtained before the early return, so one view model and its state serve both the debrid
    // screen and the Debrid row's status.
    val debridViewModel: DebridSettingsViewModel = hiltViewModel()
    val debridState by debridViewModel.uiState.collectAsState()
    var showDebrid by remember { mutableStateOf(false) }
    // While this flag is set, the debrid screen replaces this screen: the return skips the list
    // and every dialog below. Its onBack clears the flag to bring the list back.
    if (showDebrid) {
        DebridSettingsScreen(debridViewModel, onBack = { showDebrid = false })
        return
    }
    // Counts as connected when at least one debrid service is configured. An empty result shows
    // the disconnected label.
    val debridConnected = DebridProviders.configuredServices(debridState.settings).isNotEmpty()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(title, subtitle) }
        // Sections appear in the enum's declaration order, so reordering
        // IntegrationSettingsSection reorders the screen. Each entry needs its own branch in this
        // when.
        IntegrationSettingsSection.entries.forEach { section ->
            when (section) {
                IntegrationSettingsSection.Hub -> {
                    item { SettingsDetailHeader(accountsTitle, accountsSubtitle) }
                    item {
                        SettingsRow(
                            "Trakt", null,
                            when {
                                // The checks run in order. A connected account wins. A pending
                                // device code means a login was started but not finished. Anything
                                // else reads as disconnected.
                                traktConnected -> connected
                                trakt.deviceCode != null -> finishConnection
                                else -> disconnected
                            },
                            onClick = { showTrakt = true },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.TRAKT_PROVIDER)
                        )
                    }
                    // The Trakt feature rows and the disconnect row exist only while Trakt is
                    // connected, so the list's item count changes with the connection.
                    if (traktConnected) {
                        item {
                            SettingsDetailHeader(
                                stringResource(R.string.tracking_trakt_features_title),
                                stringResource(R.string.tracking_trakt_features_subtitle)
                            )
                        }
                        // The rows are keyed by the options' distinct key strings, so the list
                        // keeps each option row's identity as the rows around it come and go.
                        traktOptions.forEach { option ->
                            item(key = option.key) {
                                // The value column shows valueLabel when one is given, or else the
                                // title of the choice equal to the option's value. With no match
                                // it shows nothing. For example, a 30-day window shows the
                                // trakt_days_format text for 30.
                                SettingsRow(
                                    option.title, option.subtitle,
                                    option.valueLabel ?: option.choices.firstOrNull { it.value == option.value }?.title,
                                    onClick = { openTraktOption = option.key }
                                )
                            }
                        }
                        // This only sets removal, so the disconnect waits for the confirmation
                        // dialog below.
                        item {
                            SettingsRow(
                                stringResource(R.string.trakt_disconnect_title),
                                stringResource(R.string.trakt_disconnect_subtitle),
                                null,
                                onClick = { removal = TrackingProviderId.TRAKT }
                            )
                        }
                    }
                    item {
                        SettingsRow(
                            "Simkl", null,
                            when {
                                simklConnected -> connected
                                // A non-null pinCode is treated as the Trakt device code is: a
                                // started Simkl login not yet finished shows the finish-connection
                                // label.
                                simkl.pinCode != null -> finishConnection
                                else -> disconnected
                            },
                            onClick = { showSimkl = true },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.SIMKL_PROVIDER)
                        )
                    }
                    if (simklConnected) {
                        item {
                            SettingsDetailHeader(
                                stringResource(R.string.tracking_simkl_features_title),
                                stringResource(R.string.tracking_simkl_features_subtitle)
                            )
                        }
                        // Each click moves to the next SimklAnimeIdPreference entry and wraps. The
                        // when in labelRes proves there are three entries, so from index 2 the
                        // next index is (2 + 1) % 3 = 0.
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
                    // This row sits in the hub whatever is connected, so credentials can be
                    // entered before any login.
                    item { SettingsRow(credentialsTitle, credentialsSubtitle, null, onClick = { showCredentials = true }) }
                    item { SettingsDetailHeader(stringResource(R.string.tracking_sources_title), stringResource(R.string.tracking_sources_subtitle)) }
                    item {
                        // A stored source that is no longer offered, such as TRAKT after Trakt
                        // disconnects, shows as local without being rewritten. LOCAL is always in
                        // librarySources, so indexOf never returns -1 and the size is never zero.
                        // For example, with Trakt and Simkl connected the list is [LOCAL, TRAKT,
                        // SIMKL], and from SIMKL (index 2) a click goes to (2 + 1) % 3 = 0, which
                        // is local.
                        val shownSource = librarySource.takeIf { it in librarySources } ?: LibrarySourceMode.LOCAL
                        SettingsRow(
                            stringResource(R.string.trakt_library_source_title),
                            stringResource(R.string.tracking_library_source_dialog_subtitle),
                            librarySourceLabel(shownSource),
                            onClick = {
                                // The next source after the one shown (a source whose service is not connected shows as local).
                                val current = librarySources.indexOf(shownSource)
                                viewModel.setLibrarySource(librarySources[(current + 1) % librarySources.size])
                            },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.LIBRARY_SOURCE)
                        )
                    }
                    item {
                        // The local stores, or a connected service's progress (Trakt's beside the local one, or alone).
                        val progressSources = listOfNotNull(
                            WatchProgressSource.LOCAL,
                            WatchProgressSource.BOTH.takeIf { traktConnected },
                            WatchProgressSource.TRAKT.takeIf { traktConnected },
                            WatchProgressSource.MDBLIST.takeIf { mdbList.settings.trackingReady }
                        )
                        // The same fallback as the library row: a stored source whose service is
                        // gone shows as local. With Trakt connected and MDBList not ready, the
                        // list is [LOCAL, BOTH, TRAKT], so a click on TRAKT wraps to local.
                        val shownProgress = watchProgressSource.takeIf { it in progressSources } ?: WatchProgressSource.LOCAL
                        // The label comes from the first Trakt option's choices, which hold all
                        // four progress sources, so every shown source finds a title. This depends
                        // on the watch progress option staying first in traktOptionsOf.
                        SettingsRow(
                            stringResource(R.string.trakt_watch_progress_title),
                            stringResource(R.string.tracking_watch_progress_dialog_subtitle),
                            traktOptions.first().choices.firstOrNull { it.value == shownProgress }?.title,
                            onClick = { viewModel.setWatchProgressSource(progressSources[(progressSources.indexOf(shownProgress) + 1) % progressSources.size]) }
                        )
                    }
                }
                // The click sets showDebrid, which on the next composition swaps this whole screen
                // for the debrid settings.
                IntegrationSettingsSection.Debrid ->
                    item { SettingsRow(debridTitle, debridSubtitle, if (debridConnected) connected else disconnected, onClick = { showDebrid = true }) }
                IntegrationSettingsSection.Tmdb -> {
                    // The row toggles the flag, so a second click collapses the TMDB section
                    // again.
                    item { SettingsRow(tmdbTitle, tmdbSubtitle, null, onClick = { showTmdb = !showTmdb }) }
                    // The TMDB settings go in as one extra list item right under their row.
                    if (showTmdb) item { TmdbSettingsSection() }
                }
                IntegrationSettingsSection.MdbList -> {
                    item {
                        // The row's value follows trackingReady, the same flag that offers MDBList
                        // as a library and progress source.
                        SettingsRow(
                            "MDBList", mdbListStatus(mdbList), if (mdbList.settings.trackingReady) connected else disconnected,
                            onClick = { showMdbList = !showMdbList },
                            modifier = Modifier.testTag(TrackingSettingsTestTags.MDBLIST_PROVIDER)
                        )
                    }
                    // When expanded, the MDBList rows follow their provider row. Their events go
                    // to the view model, and editing the key raises the key dialog below.
                    if (showMdbList) mdbListSettingsItems(mdbList, mdbListViewModel::onEvent, onEditKey = { showMdbListKey = true })
                }
            }
        }
    }
    // Composed after the list, so the dialog draws over it. When openTraktOption is null or
    // matches no key, nothing shows.
    traktOptions.firstOrNull { it.key == openTraktOption }?.let { TraktOptionDialog(it, onDismiss = { openTraktOption = null }) }
    // The dialog's callbacks are the Trakt view model's own methods. Closing it lets the status
    // effect above toast again.
    if (showTrakt) {
        TraktDialog(
            state = trakt,
            onLogin = traktViewModel::startLogin,
            onCancelLogin = traktViewModel::cancelLogin,
            onDisconnect = traktViewModel::disconnect,
            onDismiss = { showTrakt = false }
        )
    }
    // This has the same shape as the Trakt dialog, wired to the Simkl view model and its state.
    if (showSimkl) {
        SimklDialog(
            state = simkl,
            onLogin = simklViewModel::startLogin,
            onCancelLogin = simklViewModel::cancelLogin,
            onDisconnect = simklViewModel::disconnect,
            onDismiss = { showSimkl = false }
        )
    }
    // Saving goes to the view model and closes nothing here. The dialog closes through the
    // key-change effect above or through onDismiss. Clearing instead hands off to the removal
    // confirmation.
    if (showMdbListKey) {
        MDBListKeyDialog(
            isTestingKey = mdbList.isTestingKey,
            onSave = mdbListViewModel::saveApiKey,
            onClear = { showMdbListKey = false; removal = TrackingProviderId.MDBLIST },
            onDismiss = { showMdbListKey = false }
        )
    }
    // Shown while a provider awaits removal. Removal is only ever set to TRAKT or MDBLIST, so the
    // else branch clears the MDBList key. It is cleared first in onConfirm, so the dialog closes
    // whatever the calls that follow do.
    removal?.let { provider ->
        TrackingRemovalDialog(
            provider = provider,
            onConfirm = {
                removal = null
                if (provider == TrackingProviderId.TRAKT) {
                    // For Trakt, the account is disconnected in the Trakt view model and then
                    // released from the tracking view model, in that order.
                    traktViewModel.disconnect()
                    viewModel.releaseProvider(provider)
                } else {
                    mdbListViewModel.clearApiKey()
                }
            },
            onDismiss = { removal = null }
        )
    }
    // Each save calls the credentials view model and then shows a toast. Neither save callback
    // here clears showCredentials; only onDismiss does.
    if (showCredentials) {
        TrackingCredentialsDialog(
            state = credentials,
            onSaveTrakt = { id, secret ->
                credentialsViewModel.saveTrakt(id, secret)
                Toast.makeText(context, context.getString(R.string.tracking_credentials_saved), Toast.LENGTH_SHORT).show()
            },
            onSaveSimkl = { id ->
                credentialsViewModel.saveSimkl(id)
                Toast.makeText(context, context.getString(R.string.tracking_credentials_saved), Toast.LENGTH_SHORT).show()
            },
            onDismiss = { showCredentials = false }
        )
    }
}

/** One of the Trakt account's options: its row, and the dialog of its [choices] that the row opens. */
private class TraktOption(
    val key: String,
    val title: String,
    val subtitle: String,
    val dialogTitle: String,
    val dialogSubtitle: String,
    val choices: List<SettingsPickerOption>,
    val value: Any?,
    /** The row's value, when it is not the chosen option's title. */
    val valueLabel: String? = null,
    val onSelect: (Any?) -> Unit,
)

/**
 * The connected Trakt account's options: the watch progress source, the Continue Watching window,
 * where "More like this" comes from, the details' comments and unaired episodes in Next Up.
 */
private fun traktOptionsOf(state: TraktUiState, viewModel: TraktViewModel, context: Context): List<TraktOption> {
    /**
     * A getString alias, so the option texts are resolved outside composition, from the given
     * context, on every call.
     */
    val text: (Int) -> String = context::getString
    /**
     * These are kept in locals because the BOTH choice's title joins the two names with " + ".
     */
    val sysalin = text(R.string.trakt_watch_progress_source_sysalin)
    val traktName = text(R.string.trakt_watch_progress_source_trakt)
    /**
     * Each option's onSelect casts the chosen value back to the type its choices hold. The cast
     * holds because the values come only from that option's own list: picking 30 in the window
     * dialog calls setContinueWatchingDays(30). Keep the watch progress option first.
     */
    return listOf(
        TraktOption(
            "trakt_watch_progress", text(R.string.trakt_watch_progress_title), text(R.string.trakt_watch_progress_subtitle),
            text(R.string.trakt_watch_progress_dialog_title), text(R.string.trakt_watch_progress_dialog_subtitle),
            listOf(
                SettingsPickerOption(WatchProgressSource.LOCAL, sysalin),
                SettingsPickerOption(WatchProgressSource.TRAKT, traktName),
                SettingsPickerOption(WatchProgressSource.MDBLIST, text(R.string.trakt_watch_progress_source_mdblist)),
                SettingsPickerOption(WatchProgressSource.BOTH, "$sysalin + $traktName"),
            ),
            state.watchProgressSource
        ) { viewModel.setWatchProgressSource(it as WatchProgressSource) },
        TraktOption(
            "trakt_library_source", text(R.string.trakt_library_source_title), text(R.string.trakt_library_source_subtitle),
            text(R.string.trakt_library_source_dialog_title), text(R.string.trakt_library_source_dialog_subtitle),
            listOf(
                SettingsPickerOption(LibrarySourceMode.LOCAL, text(R.string.trakt_library_source_sysalin)),
                SettingsPickerOption(LibrarySourceMode.TRAKT, text(R.string.trakt_library_source_trakt)),
            ),
            state.librarySource
        ) { viewModel.setLibrarySource(it as LibrarySourceMode) },
        TraktOption(
            "trakt_cw_window", text(R.string.trakt_cw_window_title),
            // The window bounds Trakt's progress, which Continue Watching reads only from a Trakt source.
            text(
                if (state.watchProgressSource == WatchProgressSource.TRAKT || state.watchProgressSource == WatchProgressSource.BOTH) R.string.trakt_cw_window_subtitle
                else R.string.tracking_trakt_progress_required
            ),
            text(R.string.trakt_continue_watching_window), text(R.string.trakt_continue_watching_subtitle),
            CONTINUE_WATCHING_WINDOW_DAYS.map { SettingsPickerOption(it, context.getString(R.string.trakt_days_format, it)) },
            state.continueWatchingDays
        ) { viewModel.setContinueWatchingDays(it as Int) },
        TraktOption(
            "trakt_more_like_this", text(R.string.trakt_more_like_this_source_title), text(R.string.trakt_more_like_this_source_subtitle),
            text(R.string.trakt_more_like_this_source_dialog_title), text(R.string.trakt_more_like_this_source_dialog_subtitle),
            listOf(
                SettingsPickerOption(MoreLikeThisSourcePreference.TRAKT, text(R.string.trakt_more_like_this_source_trakt)),
                SettingsPickerOption(MoreLikeThisSourcePreference.TMDB, text(R.string.trakt_more_like_this_source_tmdb)),
            ),
            state.moreLikeThisSource
        ) { viewModel.setMoreLikeThisSource(it as MoreLikeThisSourcePreference) },
        TraktOption(
            "trakt_comments", text(R.string.trakt_comments_title), text(R.string.trakt_comments_subtitle),
            text(R.string.trakt_comments_dialog_title), text(R.string.trakt_comments_dialog_subtitle),
            listOf(SettingsPickerOption(true, text(R.string.trakt_setting_on)), SettingsPickerOption(false, text(R.string.trakt_setting_off))),
            state.showComments
        ) { viewModel.setShowComments(it as Boolean) },
        TraktOption(
            "trakt_unaired", text(R.string.trakt_unaired_next_up), text(R.string.trakt_unaired_next_up_subtitle),
            text(R.string.trakt_unaired_dialog_title), text(R.string.trakt_unaired_dialog_subtitle),
            listOf(SettingsPickerOption(true, text(R.string.trakt_show_unaired)), SettingsPickerOption(false, text(R.string.trakt_hide_unaired))),
            state.showUnairedNextUp,
            valueLabel = text(if (state.showUnairedNextUp) R.string.trakt_unaired_shown else R.string.trakt_unaired_hidden)
        ) { viewModel.setShowUnairedNextUp(it as Boolean) },
    )
}

/** The dialog of a Trakt option: its choices, the chosen one marked; picking one sets it and closes. */
@Composable
private fun TraktOptionDialog(option: TraktOption, onDismiss: () -> Unit) {
    // Only the first choice row gets this requester, so focus lands on the top choice rather than
    // on the chosen one.
    val firstFocus = remember { FocusRequester() }
    // Keyed on the option, so focus is requested again if another option's dialog replaces this
    // one. runCatching drops the failure requestFocus raises when no row holds the requester, as
    // with an empty choice list.
    LaunchedEffect(option.key) { runCatching { firstFocus.requestFocus() } }
    SysalinDialog(onDismiss = onDismiss, title = option.dialogTitle, description = option.dialogSubtitle) {
        // The selected mark uses ==, so Int, Boolean and enum values are matched to the option's
        // current value by equality. A value not among the choices leaves no row marked.
        option.choices.forEachIndexed { index, choice ->
            PlayerPanelRow(
                title = choice.title,
                selected = choice.value == option.value,
                onClick = { option.onSelect(choice.value); onDismiss() },
                focusRequester = firstFocus.takeIf { index == 0 }
            )
        }
    }
}

/**
 * Asks before [provider] is disconnected from the profile, telling what then no longer syncs:
 * Trakt's history and ratings, MDBList's ratings.
 */
@Composable
private fun TrackingRemovalDialog(provider: TrackingProviderId, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Any provider other than TRAKT gets MDBList's name and its rating-only impact text.
    val trakt = provider == TrackingProviderId.TRAKT
    val confirmFocus = remember { FocusRequester() }
    // Focus starts on Disconnect, the primary button. It is requested again if the provider
    // changes while the dialog is open.
    LaunchedEffect(provider) { runCatching { confirmFocus.requestFocus() } }
    // The description joins the removal message, filled with the provider's name, and the impact
    // sentence with a single space.
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.tracking_removal_title),
        description = stringResource(R.string.tracking_removal_message, if (trakt) stringResource(R.string.trakt_name) else "MDBList") + " " +
            stringResource(if (trakt) R.string.tracking_removal_impact_history_rating else R.string.tracking_removal_impact_rating)
    ) {
        // Both buttons sit at the row's end, with Cancel first and Disconnect last.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)) {
            SettingsDialogActionButton(text = stringResource(R.string.action_cancel), onClick = onDismiss)
            SettingsDialogActionButton(
                text = stringResource(R.string.trakt_disconnect),
                onClick = onConfirm,
                isPrimary = true,
                modifier = Modifier.focusRequester(confirmFocus)
            )
        }
    }
}

/** The Continue Watching windows offered, in days. */
private val CONTINUE_WATCHING_WINDOW_DAYS = listOf(7, 14, 30, 60, 90, 180, 365)

/**
 * This is composable only for stringResource. The local and Trakt labels are localized, while
 * MDBList and Simkl use their fixed names. As a when expression, it needs a branch for each new
 * LibrarySourceMode entry.
 */
@Composable
private fun librarySourceLabel(mode: LibrarySourceMode): String = when (mode) {
    LibrarySourceMode.LOCAL -> stringResource(R.string.trakt_library_source_sysalin)
    LibrarySourceMode.TRAKT -> stringResource(R.string.trakt_library_source_trakt)
    LibrarySourceMode.MDBLIST -> "MDBList"
    LibrarySourceMode.SIMKL -> "Simkl"
}

/**
 * Returns a resource id, not text. The anime id row resolves it with stringResource.
 */
private fun SimklAnimeIdPreference.labelRes(): Int = when (this) {
    SimklAnimeIdPreference.IMDB -> R.string.tracking_simkl_anime_id_imdb
    SimklAnimeIdPreference.MAL -> R.string.tracking_simkl_anime_id_mal
    SimklAnimeIdPreference.KITSU -> R.string.tracking_simkl_anime_id_kitsu
}
