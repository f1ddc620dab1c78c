/*
 * Holds the subtitle style ranges and colours, a PlayerRuntimeController extension that applies
 * and stores a style, and the style side panel. The panel keeps no style of its own. Each control
 * builds a copy of the given SubtitleStyleSettings and passes it to onStyleChange, then shows
 * whatever style comes back. updateSubtitleStyle puts such a value into the UI state and writes
 * its six fields to playerSettingsDataStore in the background. Focus is shared through one
 * focusedKey string: each label, stepper, switch and swatch reports its key when focused. A row
 * lights its label when the part of that key before ':' equals the row's key.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The subtitle size's step and range in percent, and the vertical offset's (the style panel's and Settings › Playback's). */
internal const val SUBTITLE_SIZE_STEP = 10
/**
 * Each size step changes the size by 10, so the range holds 16 values from 50% to 200%.
 */
internal val SUBTITLE_SIZE_RANGE = 50..200
internal const val SUBTITLE_OFFSET_STEP = 5
/**
 * Each offset step changes the offset by 5, so the range holds 21 values from −50 to 50.
 */
internal val SUBTITLE_OFFSET_RANGE = -50..50

/** The colours offered for the subtitles' background and outline, with their names. */
internal val SUBTITLE_STYLE_COLORS = listOf(
    Color.Transparent to R.string.playback_color_none,
    Color.Black to R.string.playback_color_black,
    Color.White to R.string.playback_color_white,
    Color.Yellow to R.string.playback_color_yellow,
)
/**
 * Only the colours, in the same order as their names. They are used both for drawing the swatches
 * and for building the swatch focus keys.
 */
private val STYLE_COLORS = SUBTITLE_STYLE_COLORS.map { it.first }

/** The subtitles' look from the style panel: shown at once and kept in the subtitle settings. */
internal fun PlayerRuntimeController.updateSubtitleStyle(style: SubtitleStyleSettings) {
    // The UI state changes first and synchronously, so the subtitles restyle before any write
    // finishes.
    _uiState.update { it.copy(subtitleStyle = style) }
    // The writes are not awaited. They run in order within one coroutine on persistenceScope.
    persistenceScope.launch {
        with(playerSettingsDataStore) {
            setSubtitleSize(style.size)
            setSubtitleVerticalOffset(style.verticalOffset)
            setSubtitleBold(style.bold)
            setSubtitleBackgroundColor(style.backgroundColor)
            setSubtitleOutlineEnabled(style.outlineEnabled)
            setSubtitleOutlineColor(style.outlineColor)
        }
    }
}

/**
 * The subtitle style side panel: a rail of labels with each row's control beside its label (size
 * and offset steps, bold and outline switches, background and outline colours), then Reset style.
 * Left from a row's first control goes back to its label; the label of the row in focus is lit.
 */
@Composable
internal fun SubtitleStyleSidePanel(
    style: SubtitleStyleSettings,
    firstFocus: FocusRequester,
    onStyleChange: (SubtitleStyleSettings) -> Unit
) {
    // The empty string matches no row key, so no label is lit until something gains focus.
    var focusedKey by remember { mutableStateOf("") }
    // There is one requester per row label, in row order. The caller's firstFocus becomes the size
    // label, so the caller can focus the panel's first row.
    val labelFocus = remember(firstFocus) { listOf(firstFocus) + List(5) { FocusRequester() } }
    // Eight requesters, one per swatch. Each is keyed as "background:" or "outline_color:"
    // followed by the colour's ARGB int, the same form as the keys the swatches report. They are
    // remembered once because STYLE_COLORS never changes.
    val chipFocus = remember {
        listOf("background", "outline_color").flatMap { prefix -> STYLE_COLORS.map { "$prefix:${it.toArgb()}" } }
            .associateWith { FocusRequester() }
    }
    // In a right-to-left layout the labels are to the right, so DPAD_RIGHT leads back to them.
    val moveLeftKey = if (LocalLayoutDirection.current == LayoutDirection.Rtl) AndroidKeyEvent.KEYCODE_DPAD_RIGHT else AndroidKeyEvent.KEYCODE_DPAD_LEFT
    val onFocused: (String) -> Unit = { focusedKey = it }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
        item(key = "size") {
            // Steps are clamped to the range. At 50%, minus keeps 50; at 190%, plus gives 200; at
            // 200%, plus stays 200.
            StyleRailRow(R.string.playback_subtitle_size, "size", focusedKey, labelFocus[0], onFocused) { toLabel ->
                StyleStepper("${style.size}%", "size", moveLeftKey, toLabel, onFocused,
                    onMinus = { onStyleChange(style.copy(size = (style.size - SUBTITLE_SIZE_STEP).coerceAtLeast(SUBTITLE_SIZE_RANGE.first))) },
                    onPlus = { onStyleChange(style.copy(size = (style.size + SUBTITLE_SIZE_STEP).coerceAtMost(SUBTITLE_SIZE_RANGE.last))) })
            }
        }
        item(key = "offset") {
            // Steps of 5 are clamped to −50..50. At −50, minus stays −50; at 45, plus gives 50.
            StyleRailRow(R.string.playback_subtitle_offset, "offset", focusedKey, labelFocus[1], onFocused) { toLabel ->
                StyleStepper("${style.verticalOffset}", "offset", moveLeftKey, toLabel, onFocused,
                    onMinus = {
                        onStyleChange(style.copy(verticalOffset = (style.verticalOffset - SUBTITLE_OFFSET_STEP).coerceAtLeast(SUBTITLE_OFFSET_RANGE.first)))
                    },
                    onPlus = {
                        onStyleChange(style.copy(verticalOffset = (style.verticalOffset + SUBTITLE_OFFSET_STEP).coerceAtMost(SUBTITLE_OFFSET_RANGE.last)))
                    })
            }
        }
        item(key = "bold") {
            // Each press flips the current bold value and hands the new copy to onStyleChange.
            StyleRailRow(R.string.playback_subtitle_bold, "bold", focusedKey, labelFocus[2], onFocused) { toLabel ->
                StyleSwitch(style.bold, "bold", moveLeftKey, toLabel, onFocused) { onStyleChange(style.copy(bold = !style.bold)) }
            }
        }
        // Background swatches are always enabled. Picking one sends that colour's int to
        // onStyleChange.
        item(key = "background") {
            StyleRailRow(R.string.playback_subtitle_background, "background", focusedKey, labelFocus[3], onFocused) { toLabel ->
                StyleColorRow("background", true, style.backgroundColor, toLabel, chipFocus, onFocused) {
                    onStyleChange(style.copy(backgroundColor = it))
                }
            }
        }
        // Each press flips outlineEnabled. This also enables or disables the outline colour
        // swatches in the row below.
        item(key = "outline") {
            StyleRailRow(R.string.playback_subtitle_outline, "outline", focusedKey, labelFocus[4], onFocused) { toLabel ->
                StyleSwitch(style.outlineEnabled, "outline", moveLeftKey, toLabel, onFocused) {
                    onStyleChange(style.copy(outlineEnabled = !style.outlineEnabled))
                }
            }
        }
        // The outline colour swatches are disabled while the outline is off, though the colour
        // picked stays stored.
        item(key = "outline_color") {
            StyleRailRow(R.string.playback_subtitle_outline_color, "outline_color", focusedKey, labelFocus[5], onFocused) { toLabel ->
                StyleColorRow("outline_color", style.outlineEnabled, style.outlineColor, toLabel, chipFocus, onFocused) {
                    onStyleChange(style.copy(outlineColor = it))
                }
            }
        }
        item(key = "reset") {
            // A no-argument SubtitleStyleSettings gives the default values. Reset copies only the
            // six style fields onto the current style, so any other fields keep their values.
            val defaults = SubtitleStyleSettings()
            Button(
                onClick = {
                    onStyleChange(
                        style.copy(
                            size = defaults.size, verticalOffset = defaults.verticalOffset, bold = defaults.bold,
                            backgroundColor = defaults.backgroundColor, outlineEnabled = defaults.outlineEnabled,
                            outlineColor = defaults.outlineColor
                        )
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsSubtitleStyleSidePanel.resetStyleLabel)
            }
        }
    }
}

/** A row of the panel: its label on the rail (lit while the row has focus), its control beside it. */
@Composable
private fun StyleRailRow(
    label: Int,
    key: String,
    focusedKey: String,
    labelFocus: FocusRequester,
    onFocused: (String) -> Unit,
    control: @Composable (toLabel: () -> Unit) -> Unit
) {
    // Each row places a 120 dp label beside the row's control.
    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm), verticalAlignment = Alignment.CenterVertically) {
        // The label is focusable so Left from a control has somewhere to land.
        // substringBefore(':') makes a swatch key such as "outline_color:…" light the
        // outline_color row and not the outline row.
        Text(
            text = stringResource(label),
            color = if (focusedKey.substringBefore(':') == key) SysalinTheme.colors.secondary else Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .width(120.dp)
                .focusRequester(labelFocus)
                .onFocusChanged { if (it.isFocused) onFocused(key) }
                .focusable()
        )
        // Each control receives a toLabel callback that focuses this row's label. runCatching
        // absorbs the exception requestFocus throws when the label is not attached.
        control { runCatching { labelFocus.requestFocus() } }
    }
}

/** Minus, the value, plus; Left from minus goes back to the label. */
@Composable
private fun StyleStepper(
    value: String,
    key: String,
    moveLeftKey: Int,
    toLabel: () -> Unit,
    onFocused: (String) -> Unit,
    onMinus: () -> Unit,
    onPlus: () -> Unit
) {
    // Remembered per key code and toLabel, so recompositions with the same inputs reuse one
    // handler.
    val moveLeft = remember(moveLeftKey, toLabel) { SubtitleStyleRailMoveLeftHandlerTwo(moveLeftKey, toLabel) }
    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs), verticalAlignment = Alignment.CenterVertically) {
        // Only minus carries the move-left handler, because it is the first control in the row.
        // Left from plus stays with the default focus search.
        Button(onClick = onMinus, modifier = Modifier.onKeyEvent(moveLeft).onFocusChanged { if (it.isFocused) onFocused(key) }) {
            Text("−")
        }
        Text(text = value, color = Color.White, style = MaterialTheme.typography.bodyMedium)
        // Plus reports the same key as minus, so the label stays lit while focus moves between the
        // two.
        Button(onClick = onPlus, modifier = Modifier.onFocusChanged { if (it.isFocused) onFocused(key) }) {
            Text("+")
        }
    }
}

/** On or Off; OK switches it, Left goes back to the label. */
@Composable
private fun StyleSwitch(checked: Boolean, key: String, moveLeftKey: Int, toLabel: () -> Unit, onFocused: (String) -> Unit, onToggle: () -> Unit) {
    // A switch is a row's only control, so its one button both carries the move-left handler and
    // reports focus.
    val moveLeft = remember(moveLeftKey, toLabel) { SubtitleStyleRailMoveLeftHandlerTwo(moveLeftKey, toLabel) }
    Button(onClick = onToggle, modifier = Modifier.onKeyEvent(moveLeft).onFocusChanged { if (it.isFocused) onFocused(key) }) {
        // The On and Off texts reuse the trakt_setting strings.
        Text(stringResource(if (checked) R.string.trakt_setting_on else R.string.trakt_setting_off))
    }
}

/** The colour swatches of [prefix]; Left from the first one goes back to the label. */
@Composable
private fun StyleColorRow(
    prefix: String,
    enabled: Boolean,
    selectedColor: Int,
    toLabel: () -> Unit,
    focusRequesters: Map<String, FocusRequester>,
    onFocused: (String) -> Unit,
    onColorSelected: (Int) -> Unit
) {
    // The item content is rebuilt only when one of these inputs changes. STYLE_COLORS serves as
    // both the items and the colours, so index i picks the same colour for both.
    val content = remember(prefix, enabled, selectedColor, toLabel, onColorSelected) {
        ColorChipRowItemContent(
            items = STYLE_COLORS,
            focusKeyPrefix = prefix,
            enabled = enabled,
            selectedColor = selectedColor,
            colors = STYLE_COLORS,
            onMoveLeft = toLabel,
            focusRequesters = focusRequesters,
            onFocused = onFocused,
            onColorSelected = onColorSelected
        )
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
        // There is one item per offered colour. Each index goes to the shared content together
        // with the LazyItemScope.
        items(STYLE_COLORS.size) { index -> content(this, index) }
    }
}
