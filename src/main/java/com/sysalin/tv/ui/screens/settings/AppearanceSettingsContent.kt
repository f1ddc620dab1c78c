/*
 * Builds the Appearance settings page as a lazy column of rows, bound to ThemeSettingsViewModel's
 * state flows, with one optional dialog for the font or the language drawn after the list. Each
 * row shows a collected value and sends a choice back through the view model. Two rows write
 * elsewhere: the interface scale goes straight to UiScalePreference in a coroutine, and the
 * language goes through setAppLanguage. One expanded holder is passed to every choice row, and the
 * dialog holder picks which dialog shows. The AMOLED surfaces row, the language row and the
 * screensaver's timeout and dim rows appear only while their condition holds.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import kotlinx.coroutines.launch
import com.sysalin.tv.R
import com.sysalin.tv.data.local.UiScalePreference
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/** The screensaver's idle times to choose from, in minutes (5 without a choice). */
private val SCREENSAVER_TIMEOUT_MINUTES = listOf(1, 5, 10, 15, 30)

/** The screensaver's dim levels: percent and name (70 without a choice). */
private val SCREENSAVER_DIM_LEVELS = listOf(
    40 to R.string.appearance_screensaver_dim_gentle,
    70 to R.string.appearance_screensaver_dim_balanced,
    90 to R.string.appearance_screensaver_dim_strong,
)

/** The app dimmer's levels in percent, 0 for off (the store keeps 0 to 90). */
private val APP_DIM_LEVELS = (0..90 step 10).toList()

/**
 * Appearance: the color theme, the AMOLED modes, the interface scale, the app dimmer, the font and
 * the app's language (each in its dialog) and the screensaver.
 */
@Composable
internal fun AppearanceSettingsContent(viewModel: ThemeSettingsViewModel) {
    // Each collectAsState recomposes the page when its flow emits, so every row below always shows
    // the stored value rather than a local copy.
    val selectedTheme by viewModel.selectedTheme.collectAsState()
    val amoledMode by viewModel.amoledMode.collectAsState()
    val amoledSurfaces by viewModel.amoledSurfacesMode.collectAsState()
    val appDimPercent by viewModel.appDimPercent.collectAsState()
    val font by viewModel.selectedFont.collectAsState()
    val themesUnlocked by viewModel.themesUnlocked.collectAsState()
    // The context is needed by UiScalePreference and by the language helpers, which take it as
    // their first argument.
    val context = androidx.compose.ui.platform.LocalContext.current
    // The scope is tied to this composition; the scale row's click launches UiScalePreference.set
    // in it, because a plain click lambda cannot make that call directly.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // remember keeps one flow instance across recompositions, so collection is not restarted on
    // every recomposition; until the first emission the scale reads as 100.
    val uiScale by remember { UiScalePreference.flow(context) }.collectAsState(initial = 100)
    // Seven options from 85 to 115 in steps of five (85, 90, 95, 100, 105, 110, 115), each titled
    // like "95 %"; remembered because they need no resources.
    val scaleOptions = remember { (85..115 step 5).map { SettingsPickerOption(it, "$it %") } }
    // Shared by every choice row on the page, each identified by its own key such as "theme" or
    // "ui_scale".
    val expanded = remember { mutableStateOf<String?>(null) }
    // The open dialog: "font" or "language".
    val dialog = remember { mutableStateOf<String?>(null) }
    // Read once; an empty list hides the language row entirely.
    val languages = remember { appLanguageTags(context) }
    // The current tag is read from the context, not from a flow, so it is held here and re-read
    // after each change made in the dialog.
    val language = remember { mutableStateOf(currentAppLanguageTag(context)) }
    val systemLanguage = stringResource(R.string.appearance_language_system)
    val dimOff = stringResource(R.string.appearance_app_dimmer_off)
    // 0 becomes the off label and every other level a percent, e.g. 30 becomes "30 %"; rebuilt on
    // each recomposition because the label comes from resources.
    val dimmerOptions = APP_DIM_LEVELS.map { SettingsPickerOption(it, if (it == 0) dimOff else "$it %") }
    val title = stringResource(R.string.appearance_title)
    val subtitle = stringResource(R.string.appearance_subtitle)
    val themeTitle = stringResource(R.string.appearance_color_theme)
    val themeSubtitle = stringResource(R.string.appearance_color_theme_subtitle)
    val amoledTitle = stringResource(R.string.appearance_amoled_mode)
    val amoledSubtitle = stringResource(R.string.appearance_amoled_mode_subtitle)
    val scaleTitle = stringResource(R.string.ui_scale_title)
    val scaleSubtitle = stringResource(R.string.ui_scale_group_subtitle)
    val screensaverEnabled by viewModel.screensaverEnabled.collectAsState()
    val screensaverTimeout by viewModel.screensaverTimeoutMinutes.collectAsState()
    val screensaverDim by viewModel.screensaverDimPercent.collectAsState()
    val screensaverTitle = stringResource(R.string.appearance_screensaver_enabled)
    val screensaverSubtitle = stringResource(R.string.appearance_screensaver_enabled_subtitle)
    val timeoutTitle = stringResource(R.string.appearance_screensaver_timeout)
    val timeoutSubtitle = stringResource(R.string.appearance_screensaver_timeout_subtitle)
    val dimTitle = stringResource(R.string.appearance_screensaver_dim)
    val dimSubtitle = stringResource(R.string.appearance_screensaver_dim_subtitle)
    val dimmerTitle = stringResource(R.string.appearance_app_dimmer_title)
    val dimmerSubtitle = stringResource(R.string.appearance_app_dimmer_subtitle)
    val fontAndLanguageTitle = stringResource(R.string.appearance_font_and_language)
    val fontAndLanguageSubtitle = stringResource(R.string.appearance_font_and_language_subtitle)
    val fontTitle = stringResource(R.string.appearance_font)
    val fontSubtitle = stringResource(R.string.appearance_font_subtitle)
    val languageTitle = stringResource(R.string.appearance_language)
    val languageSubtitle = stringResource(R.string.appearance_language_subtitle)
    val screensaverGroupTitle = stringResource(R.string.appearance_screensaver_group_title)
    val screensaverGroupSubtitle = stringResource(R.string.appearance_screensaver_group_subtitle)
    // Each minute count is formatted into the timeout option string, e.g. 10 fills that string's
    // placeholder with 10.
    val timeoutOptions = SCREENSAVER_TIMEOUT_MINUTES.map {
        SettingsPickerOption(value = it, title = stringResource(R.string.appearance_screensaver_timeout_option, it))
    }
    // Each pair becomes an option whose value is the percent, whose title is the level's name and
    // whose trailing text is the percent formatted, e.g. 70 with the balanced name.
    val dimOptions = SCREENSAVER_DIM_LEVELS.map { (percent, label) ->
        SettingsPickerOption(
            value = percent,
            title = stringResource(label),
            trailing = stringResource(R.string.appearance_screensaver_dim_option, percent)
        )
    }
    // Resolved outside remember because remember's block is not composable and cannot call
    // stringResource.
    val lockedLabel = stringResource(R.string.appearance_theme_supporters_only)
    // Rebuilt only when themesUnlocked changes.
    val themeOptions = remember(themesUnlocked) {
        AppTheme.entries.map {
            // The title comes from the enum name, lowercased with a capital first letter, so
            // SYSALIN becomes "Sysalin"; a supporter theme carries the locked label only while
            // themes are locked.
            SettingsPickerOption(
                value = it,
                title = it.name.lowercase().replaceFirstChar(Char::uppercase),
                trailing = lockedLabel.takeIf { _ -> it.isSupporterTheme && !themesUnlocked }
            )
        }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // A fixed header with no key, always first in the list.
        item { SettingsDetailHeader(title, subtitle) }
        // Without a choice the app shows its own theme.
        settingsChoiceItems(
            key = "theme",
            title = themeTitle,
            subtitle = themeSubtitle,
            options = themeOptions,
            selectedValue = selectedTheme ?: AppTheme.SYSALIN,
            expanded = expanded,
            onSelect = { viewModel.setTheme(it as AppTheme) }
        )
        // Turning AMOLED mode on or off also adds or removes the surfaces row below on the next
        // recomposition.
        item {
            SettingsToggleRow(amoledTitle, amoledSubtitle, amoledMode) { viewModel.setAmoledMode(it) }
        }
        // Hiding the row does not change the stored surfaces setting; it only stops showing it.
        if (amoledMode) {
            item {
                SettingsToggleRow(
                    stringResource(R.string.appearance_amoled_surfaces_mode),
                    stringResource(R.string.appearance_amoled_surfaces_mode_subtitle),
                    amoledSurfaces
                ) { viewModel.setAmoledSurfacesMode(it) }
            }
        }
        // Options carry untyped values, so the choice is cast back to Int; the new scale reaches
        // the row again through the flow collected above.
        settingsChoiceItems(
            key = "ui_scale",
            title = scaleTitle,
            subtitle = scaleSubtitle,
            options = scaleOptions,
            selectedValue = uiScale,
            expanded = expanded,
            onSelect = { scope.launch { UiScalePreference.set(context, it as Int) } }
        )
        // The dimmer's value is a percent from 0 to 90, with 0 meaning off.
        settingsChoiceItems(
            key = "app_dimmer",
            title = dimmerTitle,
            subtitle = dimmerSubtitle,
            options = dimmerOptions,
            selectedValue = appDimPercent,
            expanded = expanded,
            onSelect = { viewModel.setAppDimPercent(it as Int) }
        )
        // Adds two keyed items, a title and a subtitle line, before the font and language rows.
        appearanceGroupHeader(fontAndLanguageTitle, fontAndLanguageSubtitle)
        item {
            // Opening the font dialog only sets the dialog holder; the dialog itself is drawn
            // after the list.
            SettingsRow(fontTitle, fontSubtitle, font.displayName, onClick = { dialog.value = "font" })
        }
        // The row shows the chosen language's name, or the system label when the tag is empty,
        // meaning the app follows the system.
        if (languages.isNotEmpty()) {
            item {
                SettingsRow(
                    languageTitle,
                    languageSubtitle,
                    language.value.takeIf { it.isNotEmpty() }?.let(::appLanguageName) ?: systemLanguage,
                    onClick = { dialog.value = "language" }
                )
            }
        }
        // Starts the screensaver group; its header keys come from its title.
        appearanceGroupHeader(screensaverGroupTitle, screensaverGroupSubtitle)
        item {
            // Turning the screensaver off removes the timeout and dim rows below on the next
            // recomposition.
            SettingsToggleRow(screensaverTitle, screensaverSubtitle, screensaverEnabled) { viewModel.setScreensaverEnabled(it) }
        }
        // The timeout and dim rows exist only while the screensaver is on.
        if (screensaverEnabled) {
            settingsChoiceItems(
                key = "screensaver_timeout",
                title = timeoutTitle,
                subtitle = timeoutSubtitle,
                options = timeoutOptions,
                selectedValue = screensaverTimeout,
                expanded = expanded,
                onSelect = { viewModel.setScreensaverTimeoutMinutes(it as Int) }
            )
            settingsChoiceItems(
                key = "screensaver_dim",
                title = dimTitle,
                subtitle = dimSubtitle,
                options = dimOptions,
                selectedValue = screensaverDim,
                expanded = expanded,
                onSelect = { viewModel.setScreensaverDimPercent(it as Int) }
            )
        }
    }
    // Any value other than "font" or "language", null included, shows no dialog. The language list
    // starts with an empty tag for the system choice, and after setAppLanguage the tag is read
    // back from the context rather than taken from the clicked row.
    when (dialog.value) {
        "font" -> SysalinDialog(onDismiss = { dialog.value = null }, title = stringResource(R.string.appearance_font_dialog_title)) {
            // The current font is marked as selected; a click closes the dialog first, then saves
            // the chosen font.
            AppFont.entries.forEach { option ->
                PlayerPanelRow(title = option.displayName, selected = option == font, onClick = {
                    dialog.value = null
                    viewModel.setFont(option)
                })
            }
        }
        // The platform applies a new language by restarting the app's screens.
        "language" -> SysalinDialog(
            onDismiss = { dialog.value = null },
            title = stringResource(R.string.appearance_language_dialog_title),
            description = stringResource(R.string.appearance_language_restart_hint)
        ) {
            (listOf("") + languages).forEach { tag ->
                PlayerPanelRow(title = if (tag.isEmpty()) systemLanguage else appLanguageName(tag), selected = tag == language.value, onClick = {
                    dialog.value = null
                    setAppLanguage(context, tag)
                    language.value = currentAppLanguageTag(context)
                })
            }
        }
    }
}

/** A group's title over its rows, with what the group holds. */
private fun LazyListScope.appearanceGroupHeader(title: String, subtitle: String) {
    // Item keys are built from the title, so groups on this page need distinct titles.
    settingsHeaderItem(title)
    // The subtitle's key extends the header's title, so it stays unique next to the title item.
    item(key = "header/$title/subtitle") {
        Text(text = subtitle, color = SysalinTheme.colors.textTertiary, style = MaterialTheme.typography.bodySmall)
    }
}
