package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/** The sections of the Settings screen, in the order of its rail. */
enum class SettingsCategory {
    APPEARANCE,
    LAYOUT,
    PLAYBACK,
    ADDONS,
    ACCOUNT,
    INTEGRATIONS,
    ADVANCED,
    ABOUT,
    DEBUG,
}

/**
 * Where picking a section leads: its content beside the rail ([Inline]), or another screen of the
 * app ([Route]).
 */
sealed interface SettingsSectionDestination {
    data object Inline : SettingsSectionDestination

    data class Route(val route: String) : SettingsSectionDestination
}

/** One entry of the rail or top bar, with a vector [icon] or a raw image [rawIconRes]. */
data class SettingsSectionSpec(
    val title: String,
    val category: SettingsCategory,
    val icon: ImageVector? = null,
    val rawIconRes: Int? = null,
    val destination: SettingsSectionDestination = SettingsSectionDestination.Inline,
)

/** One choice of a settings picker; [description] and [trailing] are left out when blank. */
data class SettingsPickerOption(
    val value: Any?,
    val title: String,
    val titleFontFamily: FontFamily? = null,
    val description: String? = null,
    val trailing: String? = null,
)

/** The size of the scroll indicator arrows of the settings lists. */
internal val IndicatorIconSize = 20.dp

internal fun SettingsRailBounds(
    railCoordinates: MutableState<LayoutCoordinates?>,
    focusedRailBounds: MutableState<Rect?>,
): (LayoutCoordinates) -> Unit = railBoundsTracker(railCoordinates, focusedRailBounds)

internal fun SettingsRailClick(
    onSectionClick: (SettingsSectionSpec) -> Unit,
    section: SettingsSectionSpec,
): () -> Unit = railSectionClick(section, onSectionClick)

internal fun SettingsTopBarTabClick(
    onSectionClick: (SettingsSectionSpec) -> Unit,
    section: SettingsSectionSpec,
): () -> Unit = tabSectionClick(section, onSectionClick)

internal fun SettingsTopBarTabFocus(
    section: SettingsSectionSpec,
    focusedTabCategory: MutableState<SettingsCategory?>,
): () -> Unit = tabSectionFocus(section, focusedTabCategory)

internal fun SettingsTopBarTabBounds(
    topBarCoordinates: MutableState<LayoutCoordinates?>,
    focusedTabBounds: MutableState<Rect?>,
): (LayoutCoordinates) -> Unit = tabBoundsTracker(topBarCoordinates, focusedTabBounds)
