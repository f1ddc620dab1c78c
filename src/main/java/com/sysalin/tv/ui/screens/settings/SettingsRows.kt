/*
 * Builds the shared pieces of the settings lists: a section header, a clickable card row with an
 * optional trailing value, and, on top of that row, a toggle row and an expanding single-choice
 * picker, plus a dialog button. The toggle and the picker draw through SettingsRow, which draws
 * through SettingsCardSurface, so a change to the card's colours, shape or focus scale reaches all
 * of them. No piece keeps the setting itself: clicks go to callbacks, and the caller must pass the
 * new value back in.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/** A section's title and subtitle, above its rows. */
@Composable
internal fun SettingsDetailHeader(title: String, subtitle: String?) {
    Column(
        modifier = Modifier.padding(bottom = SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
    ) {
        Text(text = title, color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.headlineSmall)
        // A null, empty or whitespace-only subtitle is skipped, so no blank line is left under the
        // title.
        if (!subtitle.isNullOrBlank()) {
            Text(text = subtitle, color = SysalinTheme.colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A clickable settings row: title, optional subtitle, and the current [value] at its end. */
@Composable
internal fun SettingsRow(
    title: String,
    subtitle: String?,
    value: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SettingsCardSurface(onClick, modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the title column whatever width the value leaves. Its texts set no
            // colour, so they follow the surface's content colour and change with focus.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
                Text(text = title, style = MaterialTheme.typography.titleMedium)
                if (!subtitle.isNullOrBlank()) {
                    Text(text = subtitle, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Without a value the spacer goes too, so the title column reaches the row's end
            // padding.
            if (!value.isNullOrBlank()) {
                Spacer(Modifier.width(SysalinTheme.spacing.md))
                Text(text = value, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** The full-width card a settings row (or a credit of Licenses & attributions) stands on; the accent colour in focus. */
@Composable
internal fun SettingsCardSurface(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // focusedScale 1f keeps the card at its size in focus, so only the colour swap marks it.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        content = content
    )
}

/** A row that flips a setting; it shows On or Off. */
@Composable
internal fun SettingsToggleRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // A click only asks for !checked; the label changes when the caller passes the new state back.
    SettingsRow(
        title = title,
        subtitle = subtitle,
        value = stringResource(if (checked) R.string.trakt_setting_on else R.string.trakt_setting_off),
        onClick = { onCheckedChange(!checked) }
    )
}

/**
 * A row showing the chosen option of [options]; picking it opens the options below it (one
 * lazy item each), and picking one of those chooses it and closes them. [expanded] holds which
 * picker is open.
 */
internal fun LazyListScope.settingsChoiceItems(
    key: String,
    title: String,
    subtitle: String?,
    options: List<SettingsPickerOption>,
    selectedValue: Any?,
    expanded: MutableState<String?>,
    onSelect: (Any?) -> Unit,
) {
    // The shown value is the title of the first option equal to selectedValue, and it is hidden
    // when none matches. A click opens this picker, or closes it when it is the open one; since
    // expanded holds a single key, opening this one closes any other picker sharing that state.
    item(key = key) {
        SettingsRow(
            title = title,
            subtitle = subtitle,
            value = options.firstOrNull { it.value == selectedValue }?.title,
            onClick = { expanded.value = if (expanded.value == key) null else key }
        )
    }
    if (expanded.value == key) {
        // indexOfFirst gives -1 when no option matches, and coerceAtLeast makes that 0, so the
        // first option becomes the focus target. With three options and the second one selected,
        // the index is 1.
        val focusedIndex = options.indexOfFirst { it.value == selectedValue }.coerceAtLeast(0)
        // Option keys join the picker key and the index: the third option of a picker keyed
        // "quality" is "quality/option/2".
        items(options.size, key = { "$key/option/$it" }) { index ->
            val focusRequester = remember { FocusRequester() }
            // Rebuilt only when options or selectedValue change. Choosing an option clears
            // expanded, then calls onSelect with that option's value.
            val choice = remember(options, selectedValue) {
                SettingsSingleChoiceItem(
                    items = options,
                    selectedValue = selectedValue,
                    focusedIndex = focusedIndex,
                    focusRequester = focusRequester,
                    onOptionSelected = { option ->
                        expanded.value = null
                        onSelect(option.value)
                    }
                )
            }
            Row(Modifier.padding(start = SysalinTheme.spacing.xl)) { choice(this@items, index) }
        }
    }
}

/** A dialog's action button; the primary one stands out. */
@Composable
internal fun SettingsDialogActionButton(
    text: String,
    onClick: () -> Unit,
    isPrimary: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The primary button takes the secondary accent; the others sit on 85%-opaque black with the
    // primary text colour.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.colors(
            containerColor = if (isPrimary) SysalinTheme.colors.secondary else Color.Black.copy(alpha = 0.85f),
            contentColor = if (isPrimary) SysalinTheme.colors.onSecondary else SysalinTheme.colors.textPrimary
        )
    ) {
        Text(text)
    }
}
