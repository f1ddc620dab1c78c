/*
 * Collects tracking-service credentials in a TV dialog and hands them to the caller through
 * onSaveTrakt and onSaveSimkl. The edited values live in local Compose state seeded from
 * TrackingCredentialsUiState, and nothing is sent until Save or Clear is pressed. Focus runs in a
 * fixed chain of FocusRequesters: Trakt ID, then Trakt secret, then Simkl ID, then the Save
 * button. CredentialInput wraps each BasicTextField in a focusable Card, so D-pad focus that lands
 * on the card is passed on to the field. The stored secret is never loaded back into its field; a
 * placeholder only marks that one is configured.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.delay

/**
 * Renders the three inputs and the Cancel, Clear and Save buttons. It keeps the in-progress edits
 * itself and reports them only through the callbacks.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun TrackingCredentialsDialog(
    state: TrackingCredentialsUiState,
    onSaveTrakt: (String, String) -> Unit,
    onSaveSimkl: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on the incoming value, so a new state.traktClientId throws away local edits and
    // reseeds the field. Without a change, the typed text survives recomposition.
    var traktClientId by remember(state.traktClientId) { mutableStateOf(state.traktClientId) }
    // Not keyed and always starts empty. Saving without retyping the secret therefore passes "" to
    // onSaveTrakt.
    var traktClientSecret by remember { mutableStateOf("") }
    var simklClientId by remember(state.simklClientId) { mutableStateOf(state.simklClientId) }
    // Remembered so the same requester instances persist across recompositions and stay linked to
    // the modifiers that attach them.
    val traktClientIdFocusRequester = remember { FocusRequester() }
    val traktClientSecretFocusRequester = remember { FocusRequester() }
    val simklClientIdFocusRequester = remember { FocusRequester() }
    val saveFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs once when the dialog enters composition. The 100 ms wait lets the first field attach
    // its focusRequester, because requestFocus on an unattached requester throws.
    LaunchedEffect(Unit) {
        delay(100)
        traktClientIdFocusRequester.requestFocus()
    }

    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.tracking_credentials_title),
        description = stringResource(R.string.tracking_credentials_dialog_subtitle),
        width = 720.dp
    ) {
        // First link of the focus chain. Its Next action moves focus to the secret field.
        CredentialInput(
            label = stringResource(R.string.tracking_credentials_trakt_id),
            value = traktClientId,
            onValueChange = { traktClientId = it },
            textFieldFocusRequester = traktClientIdFocusRequester,
            imeAction = ImeAction.Next,
            onImeAction = { traktClientSecretFocusRequester.requestFocus() },
            keyboardController = keyboardController
        )

        Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))

        CredentialInput(
            label = stringResource(R.string.tracking_credentials_trakt_secret),
            value = traktClientSecret,
            onValueChange = { traktClientSecret = it },
            textFieldFocusRequester = traktClientSecretFocusRequester,
            placeholder = if (state.traktSecretConfigured) {
                stringResource(R.string.tracking_credentials_saved_secret)
            } else {
                null
            },
            secret = true,
            imeAction = ImeAction.Next,
            onImeAction = { simklClientIdFocusRequester.requestFocus() },
            keyboardController = keyboardController
        )

        Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))

        // Last input. Done moves focus to the Save button but does not save; the user still has to
        // press Save.
        CredentialInput(
            label = stringResource(R.string.tracking_credentials_simkl_id),
            value = simklClientId,
            onValueChange = { simklClientId = it },
            textFieldFocusRequester = simklClientIdFocusRequester,
            imeAction = ImeAction.Done,
            onImeAction = { saveFocusRequester.requestFocus() },
            keyboardController = keyboardController
        )

        Spacer(modifier = Modifier.height(SysalinTheme.spacing.md))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            SettingsDialogActionButton(
                text = stringResource(R.string.action_cancel),
                onClick = onDismiss
            )
            Spacer(modifier = Modifier.width(SysalinTheme.spacing.xs))
            // Clears the local fields and immediately calls both save callbacks with empty
            // strings, without dismissing. The dialog stays open with empty fields.
            SettingsDialogActionButton(
                text = stringResource(R.string.action_clear),
                onClick = {
                    traktClientId = ""
                    traktClientSecret = ""
                    simklClientId = ""
                    onSaveTrakt("", "")
                    onSaveSimkl("")
                }
            )
            Spacer(modifier = Modifier.width(SysalinTheme.spacing.xs))
            // Sends Trakt values first, then Simkl, then closes. If the secret was never retyped,
            // an empty secret is sent along with the ID.
            SettingsDialogActionButton(
                text = stringResource(R.string.action_save),
                onClick = {
                    onSaveTrakt(traktClientId, traktClientSecret)
                    onSaveSimkl(simklClientId)
                    onDismiss()
                },
                isPrimary = true,
                modifier = Modifier.focusRequester(saveFocusRequester)
            )
        }
    }
}

/**
 * Builds one labelled single-line field inside a Card. The card provides the focus border for
 * D-pad navigation and opens the keyboard when clicked.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
private fun CredentialInput(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    textFieldFocusRequester: FocusRequester,
    placeholder: String? = null,
    secret: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: () -> Unit = {},
    keyboardController: SoftwareKeyboardController?
) {
    // Tracks whether the inner text field, not the card, holds focus. The card's forwarding guard
    // and the cursor colour both read it.
    var isFieldFocused by remember { mutableStateOf(false) }
    // Click moves focus into the field, then asks for the soft keyboard. If keyboardController is
    // null, only the focus moves.
    Card(
        onClick = {
            textFieldFocusRequester.requestFocus()
            keyboardController?.show()
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { state ->
                // Forward focus from the card to the inner text field
                if (state.isFocused && !isFieldFocused) {
                    // Skipped when the field already has focus, so focus is not requested again
                    // for a field that holds it.
                    textFieldFocusRequester.requestFocus()
                }
            },
        shape = CardDefaults.shape(shape = RoundedCornerShape(10.dp)),
        colors = CardDefaults.colors(
            containerColor = Color.Black.copy(alpha = 0.85f),
            focusedContainerColor = Color.Black.copy(alpha = 0.85f)
        ),
        scale = CardDefaults.scale(focusedScale = 1f),
        border = CardDefaults.border(
            border = Border(
                border = BorderStroke(SysalinTheme.spacing.hairline, SysalinTheme.colors.border),
                shape = RoundedCornerShape(10.dp)
            ),
            focusedBorder = Border(
                border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs),
                shape = RoundedCornerShape(10.dp)
            )
        )
    ) {
        // Stacks the label above the input inside the card's padding.
        Column(
            modifier = Modifier.padding(
                horizontal = 14.dp,
                vertical = SysalinTheme.spacing.sm
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = SysalinTheme.colors.textSecondary
            )
            // Password keyboard and masking apply only when secret is true. Both onDone and onNext
            // hide the keyboard and then run onImeAction, so the handler works with whichever
            // imeAction the caller picked. The cursor is drawn only while the field is focused.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(textFieldFocusRequester)
                    .onFocusChanged { state -> isFieldFocused = state.isFocused },
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = SysalinTheme.colors.textPrimary),
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (secret) KeyboardType.Password else KeyboardType.Text,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        onImeAction()
                    },
                    onNext = {
                        keyboardController?.hide()
                        onImeAction()
                    }
                ),
                singleLine = true,
                visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
                cursorBrush = SolidColor(
                    if (isFieldFocused) Color.White else Color.Transparent
                ),
                decorationBox = { innerTextField ->
                    if (value.isBlank() && !placeholder.isNullOrBlank()) {
                        // Drawn beneath the real text field only while the value is blank and a
                        // non-blank placeholder exists. For example, with a configured secret and
                        // an empty field, the saved-secret text shows; typing one character hides
                        // it.
                        Text(
                            text = placeholder,
                            color = SysalinTheme.colors.textTertiary
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}
