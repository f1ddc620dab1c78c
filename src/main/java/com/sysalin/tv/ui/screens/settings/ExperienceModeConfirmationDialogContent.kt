/*
 * Shows a confirmation dialog before the experience mode changes. The title, description and
 * confirm-button text are chosen by whether the target is ESSENTIAL; any other mode gets the
 * advanced strings. Focus moves to the confirm button once, when the dialog first appears. Cancel
 * calls only onDismiss, while confirm calls onConfirm and then onDismiss, so the caller applies
 * the change and closes the dialog in that order.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun ExperienceModeConfirmationDialog(
    targetMode: ExperienceMode,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Only ESSENTIAL counts as switching to essential; every other ExperienceMode value picks the
    // advanced strings and the advanced button label.
    val isSwitchingToEssential = targetMode == ExperienceMode.ESSENTIAL
    // remember keeps one requester across recompositions, so the LaunchedEffect below and the
    // focusRequester modifier on the confirm button refer to the same object.
    val confirmFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, this runs once when the dialog enters composition and not on recomposition.
    // By then the requester is attached to the confirm button, so a TV remote starts on confirm.
    LaunchedEffect(Unit) {
        confirmFocusRequester.requestFocus()
    }

    val title = stringResource(
        if (isSwitchingToEssential) {
            R.string.experience_mode_confirm_essential_title
        } else {
            R.string.experience_mode_confirm_advanced_title
        }
    )
    val body = stringResource(
        if (isSwitchingToEssential) {
            R.string.experience_mode_confirm_essential_subtitle
        } else {
            R.string.experience_mode_confirm_advanced_subtitle
        }
    )

    SysalinDialog(
        onDismiss = onDismiss,
        title = title,
        description = body
    ) {
        // Each button has weight 1f, so the two split the row width equally, with md spacing
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only dismisses, and the mode is left as it was.
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.colors(
                    containerColor = Color.Black.copy(alpha = 0.85f),
                    contentColor = SysalinTheme.colors.textPrimary
                ),
                content = ComposableSingletonsExperienceModeConfirmationDialog.cancelLabel
            )
            // onConfirm runs before onDismiss, so the mode change is issued before the caller
            // closes the dialog.
            Button(
                onClick = {
                    onConfirm()
                    onDismiss()
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(confirmFocusRequester),
                colors = ButtonDefaults.colors(
                    containerColor = Color.Black.copy(alpha = 0.85f),
                    contentColor = SysalinTheme.colors.textPrimary
                )
            ) {
                Text(
                    stringResource(
                        if (isSwitchingToEssential) {
                            R.string.experience_mode_switch_to_essential
                        } else {
                            R.string.experience_mode_switch_to_advanced
                        }
                    )
                )
            }
        }
    }
}
