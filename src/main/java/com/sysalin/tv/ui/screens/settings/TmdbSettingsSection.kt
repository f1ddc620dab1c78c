/*
 * Draws the TMDB block of the Integrations settings and its language picker. It collects
 * TmdbSettingsViewModel.settings and shows the main switch; only while that switch is on does it
 * add a language row and eight feature switches, each wired to its own setter. The picker's open
 * flag is local remembered state: the language row sets it, and choosing a code clears it before
 * passing the code to setLanguage. Language codes are shown by languageName, in their own
 * language.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.Locale

/**
 * The TMDB settings under the Integrations row: the switch and, while TMDB is on, its language
 * and the parts of the app it fills.
 */
@Composable
internal fun TmdbSettingsSection(viewModel: TmdbSettingsViewModel = hiltViewModel()) {
    // Starts from the StateFlow's current value, which is the default TmdbSettings() until the
    // store has emitted.
    val settings by viewModel.settings.collectAsState()
    // Plain remember, so the picker's open flag lives only as long as this composable stays in
    // composition.
    var languagePickerOpen by remember { mutableStateOf(false) }
    // The start padding indents these rows under the Integrations row they belong to.
    Column(
        modifier = Modifier.padding(start = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Nothing here flips the switch locally; it shows the new value only after the setter's
        // write comes back through settings.
        SettingsToggleRow(
            stringResource(R.string.tmdb_enable_title), stringResource(R.string.tmdb_enable_subtitle),
            settings.enabled, viewModel::setEnabled
        )
        // Turning TMDB off only hides these rows; their stored values are left untouched and show
        // again unchanged when it is turned back on.
        if (settings.enabled) {
            // The value is the stored code in its own language, e.g. "de" shows as "Deutsch".
            SettingsRow(
                title = stringResource(R.string.tmdb_language_title),
                subtitle = stringResource(R.string.tmdb_language_subtitle),
                value = languageName(settings.language),
                onClick = { languagePickerOpen = true }
            )
            // Each switch below pairs one TmdbSettings field with the setter that writes that same
            // field.
            SettingsToggleRow(
                stringResource(R.string.tmdb_modern_home_title), stringResource(R.string.tmdb_modern_home_subtitle),
                settings.modernHomeEnabled, viewModel::setModernHomeEnabled
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_release_dates_title), stringResource(R.string.tmdb_release_dates_subtitle),
                settings.useReleaseDates, viewModel::setUseReleaseDates
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_episodes_title), stringResource(R.string.tmdb_episodes_subtitle),
                settings.useEpisodes, viewModel::setUseEpisodes
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_more_like_this_title), stringResource(R.string.tmdb_more_like_this_subtitle),
                settings.useMoreLikeThis, viewModel::setUseMoreLikeThis
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_productions_title), stringResource(R.string.tmdb_productions_subtitle),
                settings.useProductions, viewModel::setUseProductions
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_networks_title), stringResource(R.string.tmdb_networks_subtitle),
                settings.useNetworks, viewModel::setUseNetworks
            )
            // Only the switch for Continue Watching enrichment is here; dropping its cached data
            // happens in setLanguage, not on toggling.
            SettingsToggleRow(
                stringResource(R.string.tmdb_enrich_continue_watching_title), stringResource(R.string.tmdb_enrich_continue_watching_subtitle),
                settings.enrichContinueWatching, viewModel::setEnrichContinueWatching
            )
            SettingsToggleRow(
                stringResource(R.string.tmdb_trailers_title), stringResource(R.string.tmdb_trailers_subtitle),
                settings.useTrailers, viewModel::setUseTrailers
            )
        }
    }
    // The dialog sits outside the Column, so it is not indented or spaced with the rows.
    if (languagePickerOpen) {
        SysalinDialog(onDismiss = { languagePickerOpen = false }, title = stringResource(R.string.tmdb_language_dialog_title)) {
            // The height cap keeps the fourteen languages in a scrolling list inside the dialog
            // instead of letting it grow.
            LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                // The selected mark compares each code with settings.language, so a stored code
                // missing from TMDB_LANGUAGES leaves no row marked.
                items(TMDB_LANGUAGES) { code ->
                    PlayerPanelRow(
                        title = languageName(code),
                        selected = code == settings.language,
                        onClick = {
                            languagePickerOpen = false
                            viewModel.setLanguage(code)
                        }
                    )
                }
            }
        }
    }
}

/** "fr" as "Français": a language in its own words. */
private fun languageName(code: String): String {
    // getDisplayLanguage is given the same locale, so the name comes out in that language itself.
    val locale = Locale.forLanguageTag(code)
    // Some languages write their own name in lowercase; with that locale's rules, "es" becomes
    // "español" and then "Español".
    return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
}
