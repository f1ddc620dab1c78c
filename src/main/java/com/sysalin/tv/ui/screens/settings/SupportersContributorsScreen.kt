/*
 * Shows the credits held by SupportersContributorsViewModel: the side panel, a tab row, and, for
 * the selected tab, loading text, an error with Retry, an empty note or a lazy list of cards.
 * Choosing a card sets one of three local shown states. The matching CreditDialog is composed
 * after the main Row, and closing it clears that state again. Focus is wired by hand: one
 * requester per tab, String-keyed requester maps kept across recompositions for the rows, and
 * every card sends Left to the panel's Back button and Up to the selected tab. Links open through
 * an ACTION_VIEW intent.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.repository.DevelopmentSponsor
import com.sysalin.tv.data.repository.GitHubContributor
import com.sysalin.tv.data.repository.SupporterMember
import com.sysalin.tv.ui.screens.account.QrCodeImage
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Supporters & contributors, opened from About: the side panel with Back, the Supporters, Sponsors
 * and Contributors tabs, and each tab's people; choosing one shows them with the page to open.
 */
@Composable
fun SupportersContributorsScreen(
    onBack: () -> Unit,
    viewModel: SupportersContributorsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val backFocusRequester = remember { FocusRequester() }
    // Built once with an entry for every tab, so each getValue below finds its requester.
    val tabFocusRequesters = remember { SupportersContributorsTab.entries.associateWith { FocusRequester() } }
    // Kept across recompositions and handed to the tab's item content together with the rows'
    // other focus targets, so each tab keeps its own map.
    val supporterFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val sponsorFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val contributorFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Each of these is set only by its own tab's row click and cleared only by its own dialog's
    // dismiss.
    var shownSupporter by remember { mutableStateOf<SupporterMember?>(null) }
    var shownSponsor by remember { mutableStateOf<DevelopmentSponsor?>(null) }
    var shownContributor by remember { mutableStateOf<GitHubContributor?>(null) }
    // If no app can open the link, ActivityNotFoundException is caught and the screen stays as it
    // is.
    val openUrl: (String) -> Unit = { url ->
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
        }
    }
    // Keyed on Unit, so this runs once on entry and focuses the tab selected at that moment. Later
    // tab changes do not move focus from here.
    LaunchedEffect(Unit) { runCatching { tabFocusRequesters.getValue(uiState.selectedTab).requestFocus() } }

    Row(
        modifier = Modifier.fillMaxSize().background(SysalinTheme.colors.background).padding(SysalinTheme.spacing.xl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
    ) {
        SupporterMembershipPanel(uiState.memberTier, backFocusRequester, onBack)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                // Only Contributors takes its label from a string resource. Supporters and
                // Sponsors show the enum name as written.
                SupportersContributorsTab.entries.forEach { tab ->
                    SettingsTopBarTab(
                        label = if (tab == SupportersContributorsTab.Contributors) stringResource(R.string.contributors_tab) else tab.name,
                        selected = tab == uiState.selectedTab,
                        focusRequester = tabFocusRequesters.getValue(tab),
                        icon = null,
                        iconRes = null,
                        onFocused = {},
                        onGloballyPositioned = {},
                        onClick = { viewModel.selectTab(tab) }
                    )
                }
            }
            // Every row is given the selected tab as its Up target, so Up from a first row lands
            // on the tab that is showing.
            val upFocusRequester = tabFocusRequesters.getValue(uiState.selectedTab)
            // Sponsors have no error field, so their tab never reaches the error branch.
            val error = when (uiState.selectedTab) {
                SupportersContributorsTab.Supporters -> uiState.supportersError
                SupportersContributorsTab.Sponsors -> null
                SupportersContributorsTab.Contributors -> uiState.contributorsError
            }
            when {
                // Loading hides only Supporters and Contributors. With isLoading true and Sponsors
                // selected, the error is null, the empty check is for Contributors only, and the
                // sponsor list shows.
                uiState.isLoading && uiState.selectedTab != SupportersContributorsTab.Sponsors ->
                    Text(stringResource(R.string.contributors_loading), color = SysalinTheme.colors.textSecondary)
                error != null -> {
                    SettingsDetailHeader(stringResource(R.string.contributors_error_title), error)
                    // Retry calls viewModel.load() whichever tab showed the error.
                    Button(onClick = { viewModel.load() }, content = ComposableSingletonsSupportersContributorsScreenKt.retryLabel)
                }
                // Only Contributors gets an empty note. An empty supporters or sponsors list
                // renders a LazyColumn with no rows.
                uiState.selectedTab == SupportersContributorsTab.Contributors && uiState.contributors.isEmpty() ->
                    Text(stringResource(R.string.contributors_empty), color = SysalinTheme.colors.textSecondary)
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                    when (uiState.selectedTab) {
                        SupportersContributorsTab.Supporters -> {
                            // The item content gets the list, the state, the Left and Up focus
                            // targets, a setter for the shown supporter, and the tab's requester
                            // map.
                            val content = SupportersTabItemContent(
                                uiState.supporters, uiState, backFocusRequester, upFocusRequester,
                                { shownSupporter = it }, supporterFocusRequesters
                            )
                            // Compose requires each key to be unique within the list, and stable
                            // keys keep a row's identity while the list changes.
                            items(uiState.supporters.size, key = { uiState.supporters[it].key }) { with(content) { ItemContent(it) } }
                        }
                        SupportersContributorsTab.Sponsors -> {
                            val content = SponsorsTabItemContent(
                                uiState.sponsors, uiState, backFocusRequester, upFocusRequester,
                                { shownSponsor = it }, sponsorFocusRequesters
                            )
                            items(uiState.sponsors.size, key = { uiState.sponsors[it].id }) { with(content) { ItemContent(it) } }
                        }
                        SupportersContributorsTab.Contributors -> {
                            val content = ContributorsTabItemContent(
                                uiState.contributors, uiState, backFocusRequester, upFocusRequester,
                                { shownContributor = it }, contributorFocusRequesters
                            )
                            items(uiState.contributors.size, key = { uiState.contributors[it].id }) { with(content) { ItemContent(it) } }
                        }
                    }
                }
            }
        }
    }

    // remember(member) resets the QR toggle to hidden whenever a different supporter is chosen.
    shownSupporter?.let { member ->
        // The donations page as a QR code too, for a TV without a browser: a phone scans it.
        var kofiQrShown by remember(member) { mutableStateOf(false) }
        // The below slot draws the QR code only while the toggle is on and a donations URL exists.
        CreditDialog(
            member.name, member.message, { shownSupporter = null }, ComposableSingletonsSupportersContributorsScreenKt.supporterCloseLabel,
            below = { uiState.donationsUrl?.takeIf { kofiQrShown }?.let { QrCodeImage(it, Modifier.size(160.dp)) } }
        ) {
            // Without a donations URL the dialog offers only Close, and the QR can never show.
            uiState.donationsUrl?.let { url ->
                Button(onClick = { openUrl(url) }, content = ComposableSingletonsSupportersContributorsScreenKt.openDonationsLabel)
                // Flips the QR code under the buttons on and off, and the label tracks the current
                // state.
                Button(onClick = { kofiQrShown = !kofiQrShown }) {
                    Text(stringResource(if (kofiQrShown) R.string.contributors_hide_kofi_qr else R.string.contributors_show_kofi_qr))
                }
            }
        }
    }
    shownSponsor?.let { sponsor ->
        CreditDialog(sponsor.name, null, { shownSponsor = null }, ComposableSingletonsSupportersContributorsScreenKt.sponsorCloseLabel) {
            Button(onClick = { openUrl(sponsor.channelUrl) }, content = ComposableSingletonsSupportersContributorsScreenKt.openChannelLabel)
        }
    }
    // The same contributions string is the subtitle of ContributorCard, so the dialog repeats the
    // row's text.
    shownContributor?.let { contributor ->
        val contributions = stringResource(R.string.contributors_total_contributions, contributor.contributions)
        CreditDialog(contributor.name, contributions, { shownContributor = null }, ComposableSingletonsSupportersContributorsScreenKt.contributorCloseLabel) {
            val profileUrl = contributor.profileUrl
            // Without a profile URL a note takes the place of the open button, and Close still
            // follows it.
            if (profileUrl != null) {
                Button(onClick = { openUrl(profileUrl) }, content = ComposableSingletonsSupportersContributorsScreenKt.openGithubLabel)
            } else {
                Text(stringResource(R.string.contributors_profile_unavailable), color = SysalinTheme.colors.textSecondary)
            }
        }
    }
}

/** A chosen person: their name and [description], the page to open ([openAction]) and Close, then [below]. */
@Composable
private fun CreditDialog(
    title: String,
    description: String?,
    onDismiss: () -> Unit,
    closeLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
    below: @Composable () -> Unit = {},
    openAction: @Composable () -> Unit,
) {
    // The open action comes first and Close second in one row, and the below slot sits under that
    // row.
    SysalinDialog(onDismiss = onDismiss, title = title, description = description) {
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            openAction()
            Button(onClick = onDismiss, content = closeLabel)
        }
        below()
    }
}

/** A person's row: [title] and [subtitle]; Left goes to the side panel, Up (first row only) to the tabs. */
@Composable
private fun CreditCard(
    title: String,
    subtitle: String?,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
) {
    // value is null, so the row shows only the title and the subtitle.
    SettingsRow(
        title = title,
        subtitle = subtitle,
        value = null,
        onClick = onClick,
        modifier = Modifier.focusRequester(focusRequester).focusProperties {
            // Left always goes to the side panel's Back. Up is set only when a requester is given,
            // and otherwise the default focus search applies.
            left = leftFocusRequester
            if (upFocusRequester != null) up = upFocusRequester
        }
    )
}

/**
 * A supporter's message is the row subtitle and is left out when null.
 */
@Composable
internal fun SupporterCard(
    member: SupporterMember,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
) = CreditCard(member.name, member.message, focusRequester, leftFocusRequester, upFocusRequester, onClick)

/**
 * Sponsors have no subtitle, only their name.
 */
@Composable
internal fun SponsorCard(
    sponsor: DevelopmentSponsor,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
) = CreditCard(sponsor.name, null, focusRequester, leftFocusRequester, upFocusRequester, onClick)

/**
 * The subtitle is the formatted contribution count, the same text the contributor dialog shows.
 */
@Composable
internal fun ContributorCard(
    contributor: GitHubContributor,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester?,
    onClick: () -> Unit,
) = CreditCard(
    contributor.name,
    stringResource(R.string.contributors_total_contributions, contributor.contributions),
    focusRequester, leftFocusRequester, upFocusRequester, onClick
)
