/*
 * Reads the shared options state through the view model and composes nothing while it is null.
 * Otherwise it shows a dialog titled with the item's name and release info. The dialog offers a
 * library toggle and, for titles that can be marked and are not yet watched, a mark-watched row.
 * Each row calls its action and then dismiss at once, so the controller's launched work carries on
 * after the dialog has closed.
 */
package com.sysalin.tv.ui.components.posteroptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog

/**
 * The poster options dialog, placed once in the app shell: it shows whatever title a screen passed
 * to [PosterOptionsController.show] and closes after an action or on Back.
 */
@Composable
fun PosterOptionsHost(viewModel: PosterOptionsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Null means no poster's options are open, so the dialog is absent.
    val shown = state ?: return
    SysalinDialog(
        onDismiss = viewModel::dismiss,
        title = shown.item.name,
        description = shown.item.releaseInfo
    ) {
        val firstFocus = remember { FocusRequester() }
        // Keyed on the item id, so focus moves to the first row each time a different title opens.
        // runCatching swallows the failure thrown when the requester is not attached yet.
        LaunchedEffect(shown.item.id) { runCatching { firstFocus.requestFocus() } }
        PlayerPanelRow(
            title = stringResource(
                if (shown.isInLibrary) R.string.card_action_remove_from_library else R.string.card_action_add_to_library
            ),
            selected = false,
            onClick = {
                viewModel.toggleLibrary()
                viewModel.dismiss()
            },
            focusRequester = firstFocus
        )
        // Hidden once the title is watched, which matches markWatched's own early return for that
        // case.
        if (shown.canMarkWatched && !shown.isWatched) {
            PlayerPanelRow(
                title = stringResource(R.string.card_action_mark_watched),
                selected = false,
                onClick = {
                    viewModel.markWatched()
                    viewModel.dismiss()
                }
            )
        }
    }
}
