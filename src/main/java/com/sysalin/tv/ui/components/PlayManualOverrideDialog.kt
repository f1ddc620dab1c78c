/*
 * Shows a SysalinDialog holding a row of one or two equal-width buttons. Play manually is always
 * present; Start from beginning appears only when its callback is non-null. When the dialog enters
 * composition, focus is requested once on the Play manually button. Both buttons share one colour
 * set: card-coloured at rest and secondary when focused.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Offered instead of starting playback at once: pick the stream by hand ([onPlayManually]) or,
 * when a resume point exists and [onStartFromBeginning] is given, play from the start. Either
 * choice closes the dialog first.
 */
@Composable
fun PlayManualOverrideDialog(
    title: String,
    onPlayManually: () -> Unit,
    onDismiss: () -> Unit,
    description: String? = null,
    onStartFromBeginning: (() -> Unit)? = null,
) {
    val firstFocus = remember { FocusRequester() }
    // runCatching keeps a focus request that fails, such as one made before the button is
    // attached, from throwing.
    LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
    // The colours are built once and reused by both buttons, so the two always look alike.
    val colors = ButtonDefaults.colors(
        containerColor = SysalinTheme.colors.backgroundCard,
        contentColor = SysalinTheme.colors.textPrimary,
        focusedContainerColor = SysalinTheme.colors.secondary,
        focusedContentColor = SysalinTheme.colors.onSecondary
    )
    // The dialog is made 140 dp wider than the alert-dialog maximum, leaving room for two labelled
    // buttons side by side.
    SysalinDialog(
        onDismiss = onDismiss,
        title = title,
        description = description,
        width = SysalinComponents.tokens.alertDialog.maxWidth + 140.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinComponents.tokens.dialog.actionSpacing)
        ) {
            // weight(1f) on each button splits the row evenly; when this button is alone, it takes
            // the full width.
            Button(
                onClick = {
                    onDismiss()
                    onPlayManually()
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(firstFocus),
                colors = colors,
                content = ComposableSingletonsPlayManualOverrideDialog.playManuallyButtonContent
            )
            // Without this callback there is no second button. Focus then has only the Play
            // manually button to land on.
            if (onStartFromBeginning != null) {
                Button(
                    onClick = {
                        onDismiss()
                        onStartFromBeginning()
                    },
                    modifier = Modifier.weight(1f),
                    colors = colors,
                    content = ComposableSingletonsPlayManualOverrideDialog.startFromBeginningButtonContent
                )
            }
        }
    }
}
