/*
 * Wraps ContentCard for grid layouts and adds a fallback long-press action dialog. A long press
 * takes one of three paths. If the caller's onLongPress is given, it runs. Otherwise, when a play
 * or remove-from-library callback exists, a local flag opens a SysalinDialog listing those
 * actions. Otherwise the card has no long-press handler. Picking an action closes the dialog
 * before running its callback, and the first action row shown receives focus when the dialog
 * opens.
 */
package com.sysalin.tv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview

/**
 * A poster card in a grid (search results, library, filmography, grid Home). Like [ContentCard]
 * without the backdrop expansion. When the caller gives no [onLongPress] but library actions
 * ([onPlayClick], [onRemoveFromLibraryClick]), a long press opens a small dialog with those actions.
 */
@Composable
fun GridContentCard(
    item: MetaPreview,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    posterCardStyle: PosterCardStyle = PosterCardStyle.Default,
    showLabel: Boolean = true,
    isWatched: Boolean = false,
    showRating: Boolean = false,
    focusRequester: FocusRequester? = null,
    onLongPress: (() -> Unit)? = null,
    onFocused: () -> Unit = {},
    onPlayClick: (() -> Unit)? = null,
    onRemoveFromLibraryClick: (() -> Unit)? = null,
) {
    // The flag is remembered per card, so the dialog stays open across recompositions but resets
    // if the card leaves composition.
    var showActions by remember { mutableStateOf(false) }
    val hasActions = onPlayClick != null || onRemoveFromLibraryClick != null
    // A caller's onLongPress takes precedence even when actions exist, so supplying it suppresses
    // the dialog entirely.
    val longPress = onLongPress ?: if (hasActions) {
        { showActions = true }
    } else {
        null
    }
    // Apart from the long-press handler, every argument reaches ContentCard as the caller passed
    // it.
    ContentCard(
        item = item,
        onClick = onClick,
        modifier = modifier,
        posterCardStyle = posterCardStyle,
        showLabel = showLabel,
        isWatched = isWatched,
        showRating = showRating,
        focusRequester = focusRequester,
        onFocused = { onFocused() },
        onLongPress = longPress,
    )
    // The dialog is composed next to the card while the flag is set; onDismiss clears the flag to
    // close it.
    if (showActions) {
        SysalinDialog(
            onDismiss = { showActions = false },
            title = item.name,
            width = 420.dp
        ) {
            val firstActionFocus = remember { FocusRequester() }
            // The effect runs once each time the dialog enters composition. runCatching keeps a
            // focus request that fails, such as one made before the requester is attached, from
            // throwing.
            LaunchedEffect(Unit) { runCatching { firstActionFocus.requestFocus() } }
            // The flag is cleared before the callback, so the dialog closes even if the action
            // moves to another screen.
            if (onPlayClick != null) {
                PlayerPanelRow(
                    title = stringResource(R.string.detail_btn_play),
                    selected = false,
                    onClick = {
                        showActions = false
                        onPlayClick()
                    },
                    focusRequester = firstActionFocus
                )
            }
            // This row takes the first-focus requester only when there is no Play row, so exactly
            // one shown row holds it.
            if (onRemoveFromLibraryClick != null) {
                PlayerPanelRow(
                    title = stringResource(R.string.card_action_remove_from_library),
                    selected = false,
                    onClick = {
                        showActions = false
                        onRemoveFromLibraryClick()
                    },
                    focusRequester = if (onPlayClick == null) firstActionFocus else null
                )
            }
        }
    }
}
