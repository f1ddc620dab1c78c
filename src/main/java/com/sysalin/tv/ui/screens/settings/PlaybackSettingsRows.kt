/*
 * Builds the rows of a settings list inside a LazyColumn, and the dialogs those rows open. Each
 * row helper adds one keyed item. A click does one of three things: it flips a toggle, it opens a
 * picker whose title is stored in SettingsRowsState.expanded, or it stores a composable in
 * SettingsRowsState.dialog for whoever draws that state. A changed value reaches the caller's
 * suspend setter only through SettingsRowsState.run, which launches the setter in the shared
 * scope, so no click handler waits for a write. Each dialog keeps its own working copy of the
 * value and hands the result on through onApply or onSave before it calls onDismiss, which the row
 * helpers wire to close().
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the rows of a settings list share: where their changes run, which picker is open, and the
 * dialog shown over the list (a number, a text or a multi-choice).
 */
internal class SettingsRowsState(val scope: CoroutineScope) {
    /**
     * Holds the title of the open choice picker, or null when no picker is open. choiceItems
     * passes this same state to settingsChoiceItems with the title as the id, so only one title is
     * held at a time.
     */
    val expanded = mutableStateOf<String?>(null)
    /**
     * Holds the dialog to draw over the list, or null for none. Setting it replaces any dialog
     * already held, and close() clears it.
     */
    val dialog = mutableStateOf<(@Composable () -> Unit)?>(null)

    /**
     * Launches the change in the scope and returns at once, so a click handler never suspends. Two
     * quick clicks start two separate coroutines rather than queueing. An exception thrown by the
     * change goes to the scope, not to the caller.
     */
    fun run(change: suspend () -> Unit) {
        scope.launch { change() }
    }

    /**
     * Every dialog opened by these row helpers gets this as onDismiss and calls it after handing
     * its value on.
     */
    fun close() {
        dialog.value = null
    }
}

/** The options of an enum picker, each titled by its name ("START_STOP" reads "Start stop"). */
internal fun <E : Enum<E>> enumPickerOptions(entries: List<E>): List<SettingsPickerOption> =
    entries.map { SettingsPickerOption(it, it.name.lowercase().replace('_', ' ').replaceFirstChar(Char::uppercase)) }

/** A section header of a settings list. */
internal fun LazyListScope.settingsHeaderItem(title: String) {
    // The "header/" prefix keeps header keys apart from row keys, which are the bare titles.
    // Without it, a section named like one of its rows would repeat a key in the same list, and
    // LazyColumn rejects repeated keys.
    item(key = "header/$title") {
        Text(
            text = title,
            modifier = Modifier.padding(top = SysalinTheme.spacing.md, bottom = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

internal fun LazyListScope.toggleItem(rows: SettingsRowsState, title: String, checked: Boolean, change: suspend (Boolean) -> Unit) {
    // The title is the item key, so two rows in one list must not share a title. The new switch
    // state goes to the change only through rows.run.
    item(key = title) { SettingsToggleRow(title, null, checked) { rows.run { change(it) } } }
}

/**
 * Adds picker rows for one setting, using the title both as the label and as the id stored in
 * rows.expanded. The picked value is cast to T without a check, so the options must hold values of
 * type T; enumPickerOptions, for example, supplies the enum constants themselves. A mismatch fails
 * only where the change uses the value.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> LazyListScope.choiceItems(
    rows: SettingsRowsState,
    title: String,
    options: List<SettingsPickerOption>,
    selected: Any?,
    change: suspend (T) -> Unit,
) = settingsChoiceItems(title, title, null, options, selected, rows.expanded) { rows.run { change(it as T) } }

/** A number row; picking it opens [SettingsStepperDialog]. */
internal fun LazyListScope.numberItem(
    rows: SettingsRowsState,
    title: String,
    value: Int,
    step: Int,
    range: IntRange,
    unit: String = "",
    change: suspend (Int) -> Unit,
) {
    item(key = title) {
        // The value, step and range are captured when the row composes, so the dialog opens on the
        // value shown at the moment of the click. For example, value 30 with unit "s" shows "30s".
        SettingsRow(title, null, "$value$unit", onClick = {
            rows.dialog.value = {
                SettingsStepperDialog(title, value, step, range, unit, onApply = { rows.run { change(it) } }, onDismiss = rows::close)
            }
        })
    }
}

/** A text row (an API key); picking it opens [SettingsTextDialog]. A set [secret] value shows as dots. */
internal fun LazyListScope.textItem(
    rows: SettingsRowsState,
    title: String,
    value: String,
    secret: Boolean = true,
    change: suspend (String) -> Unit,
) {
    item(key = title) {
        // A blank value shows as blank, so an unset key reads as unset. Any other value shows as
        // four dots unless secret is false. The dialog itself starts from the real value, not from
        // the dots.
        SettingsRow(title, null, if (value.isBlank() || !secret) value else "••••", onClick = {
            rows.dialog.value = { SettingsTextDialog(title, value, onSave = { rows.run { change(it) } }, onDismiss = rows::close) }
        })
    }
}

/** A row that runs [action] once per click; [value] shows its last outcome. */
internal fun LazyListScope.actionItem(rows: SettingsRowsState, title: String, value: String?, action: suspend () -> Unit) {
    // Each click launches the action anew, even while an earlier run is still going.
    item(key = title) { SettingsRow(title, null, value, onClick = { rows.run(action) }) }
}

/** Steps [initial] by [step] within [range]; Apply hands the value on. */
@Composable
internal fun SettingsStepperDialog(
    title: String,
    initial: Int,
    step: Int,
    range: IntRange,
    unit: String,
    onApply: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Clamped once, when the dialog first composes: an initial 500 with range 0..300 starts at
    // 300. remember has no key, so a later change to initial does not reset the value while the
    // dialog stays up. coerceIn throws if the range is empty.
    val value = remember { mutableIntStateOf(initial.coerceIn(range)) }
    // Supplies the contents of the minus, plus, cancel and apply cards used below.
    val buttons = ComposableSingletonsPlaybackSettingsScreenKt
    SysalinDialog(onDismiss = onDismiss, title = title) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each step is clamped, so the value never leaves the range. With range 0..300 and
            // step 20, 10 goes down to 0 and 290 goes up to 300.
            Card(onClick = { value.intValue = (value.intValue - step).coerceIn(range) }, content = buttons.minusLabel)
            Text(text = "${value.intValue}$unit", color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.titleLarge)
            Card(onClick = { value.intValue = (value.intValue + step).coerceIn(range) }, content = buttons.plusLabel)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = SysalinTheme.spacing.lg),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            // Cancel drops the edited value and writes nothing.
            Card(onClick = onDismiss, modifier = Modifier.weight(1f), content = buttons.cancelLabel)
            // onApply runs before onDismiss. The row's onApply only launches the write, so the
            // dialog closes without waiting for the write to finish.
            Card(onClick = { onApply(value.intValue); onDismiss() }, modifier = Modifier.weight(1f), content = buttons.applyLabel)
        }
    }
}

/** Edits a text (an API key): Save hands it on, Clear hands on an empty one. */
@Composable
internal fun SettingsTextDialog(title: String, initial: String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // Working copy of the text; the row's value stays untouched until Save.
    val text = remember { mutableStateOf(initial) }
    val labels = ComposableSingletonsSeekPreviewSettingsItemKt
    SysalinDialog(onDismiss = onDismiss, title = title) {
        SettingsTextField(text)
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = SysalinTheme.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)
        ) {
            Button(onClick = onDismiss, content = labels.cancelLabel)
            // Clear ignores whatever is typed and hands on an empty string.
            Button(onClick = { onSave(""); onDismiss() }, content = labels.clearLabel)
            // Save trims both ends first, so "  abc " is stored as "abc" and a field holding only
            // spaces becomes empty.
            Button(onClick = { onSave(text.value.trim()); onDismiss() }, content = labels.saveLabel)
        }
    }
}

/** A one-line text field; the key that [opensKeyboard] accepts (the D-pad centre) opens the keyboard. */
@Composable
internal fun SettingsTextField(
    text: MutableState<String>,
    opensKeyboard: (androidx.compose.ui.input.key.KeyEvent) -> Boolean = EnterKeyDownFilter,
) {
    // Can be null. In that case the key filter still consumes the key, but no keyboard opens.
    val keyboard = LocalSoftwareKeyboardController.current
    // The preview handler sees a key before the field does. When opensKeyboard returns true, the
    // event is consumed, so the field does not also act on it, and the keyboard is asked to show.
    // Every edit writes straight into the text state that the dialog shares.
    BasicTextField(
        value = text.value,
        onValueChange = { text.value = it },
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = SysalinTheme.colors.textPrimary),
        cursorBrush = SolidColor(SysalinTheme.colors.textPrimary),
        modifier = Modifier
            .fillMaxWidth()
            .onPreviewKeyEvent { opensKeyboard(it).also { pressed -> if (pressed) keyboard?.show() } }
            .padding(SysalinTheme.spacing.md)
    )
}

/**
 * Picks any number of [items] (the add-ons or plugins auto-play may take streams from); none picked
 * means all of them. Save hands the picked set on.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SettingsMultiChoiceDialog(
    title: String,
    items: List<String>,
    initial: Set<String>,
    onSave: (Set<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Working copy of the picked names. Save hands it on and Cancel drops it.
    val selected = remember { mutableStateOf(initial) }
    val focusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    // Rebuilt only when the items change. It is called for each index and shares the remembered
    // selection, so picks survive a rebuild. The second argument is the first name, or an empty
    // string when there are no items.
    val item = remember(items) { StreamAutoPlayProviderItem(items, items.firstOrNull().orEmpty(), focusRequester, selected) }
    val labels = ComposableSingletonsPlaybackAutoPlaySettings
    SysalinDialog(onDismiss = onDismiss, title = title) {
        LazyColumn(
            modifier = Modifier.heightIn(max = 280.dp),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
        ) {
            // The names double as keys, so the items must hold no duplicates, since LazyColumn
            // rejects a repeated key.
            items(
                count = items.size,
                // The names are the keys (the key class is typed loosely, as Any?).
                key = SettingsItemsKey({ name: String -> name }, items) as (Int) -> Any,
                contentType = SettingsItemsContentType(SettingsItemsNoContentType, items)
            ) { index -> item(this, index) }
        }
        // With no items the list shows nothing and this note appears instead. Save still hands on
        // whatever the initial set held.
        if (items.isEmpty()) {
            Text(text = stringResource(R.string.playback_autoplay_no_sources), color = SysalinTheme.colors.textSecondary)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = SysalinTheme.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)
        ) {
            Button(onClick = onDismiss, content = labels.cancelLabel)
            // None clears the picks without closing the dialog. An empty set means every source,
            // so this is how the user returns to all of them.
            Button(onClick = { selected.value = emptySet() }, content = labels.noneLabel)
            // Hands on the set exactly as picked, including an empty one, then closes.
            Button(onClick = { onSave(selected.value); onDismiss() }, content = labels.saveLabel)
        }
    }
}

/** The patterns offered beside the stream pattern field: label, then pattern. */
internal val StreamRegexPresets = listOf(
    "4K" to "2160p|4k|uhd",
    "1080p" to "1080p",
    "Remux" to "remux",
    "HDR" to "hdr|dolby.?vision",
)

/**
 * Edits the pattern auto-play matches streams against (its Regex match mode). A preset fills the
 * field; Save refuses a pattern that is not a valid regular expression and says why.
 */
@Composable
internal fun StreamRegexDialog(title: String, initial: String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // The pattern text, kept untrimmed while it is being edited.
    val regex = remember { mutableStateOf(initial) }
    // Message from the last failed check, shown under the field; null hides it.
    val regexError = remember { mutableStateOf<String?>(null) }
    // Created once and given both the field state and the error state.
    val presets = remember { StreamRegexItemContent(StreamRegexPresets, regex, regexError) }
    SysalinDialog(onDismiss = onDismiss, title = title) {
        // Uses StreamRegexKeyFilter in place of the default key filter for opening the keyboard.
        SettingsTextField(regex, opensKeyboard = StreamRegexKeyFilter)
        regexError.value?.let { Text(text = it, color = SysalinTheme.colors.error, style = MaterialTheme.typography.bodySmall) }
        androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // Preset labels are the keys, so no two presets may share a label.
            items(
                count = StreamRegexPresets.size,
                key = StreamRegexItemKey({ it.first }, StreamRegexPresets),
                contentType = StreamRegexItemContentType(StreamRegexNullKey, StreamRegexPresets)
            ) { index -> with(presets) { ItemContent(index) } }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = SysalinTheme.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)
        ) {
            SettingsDialogActionButton(text = stringResource(R.string.action_cancel), onClick = onDismiss)
            // Compiles the untrimmed text case-insensitively only to check it, then discards the
            // Regex. On success the trimmed text is saved and the dialog closes. On failure the
            // exception's message is shown and the dialog stays open; for example, "(1080p" fails
            // on its unclosed group. A null message shows nothing.
            SettingsDialogActionButton(text = stringResource(R.string.action_save), isPrimary = true, onClick = {
                runCatching { Regex(regex.value, RegexOption.IGNORE_CASE) }
                    .onSuccess { onSave(regex.value.trim()); onDismiss() }
                    .onFailure { regexError.value = it.message }
            })
        }
    }
}
