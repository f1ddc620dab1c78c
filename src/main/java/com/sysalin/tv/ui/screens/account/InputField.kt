/*
 * Draws a themed single-line text field for the account screens. A BasicTextField's decoration box
 * paints the card background, a border, and a placeholder behind the typed text while the text is
 * empty. The composable owns an interaction source and passes it to the field, so the border
 * tracks the field's own focus with no state from the caller.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A single-line text field of the account screens. [modifier] goes on the field itself, so a
 * focus requester in it focuses the field; the IME action key (whatever [imeAction] is) calls
 * [onImeAction]. With [isPassword] the text is masked.
 */
@Composable
fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: () -> Unit = {},
) {
    // Remembered so the field and the focus collector below share one source across
    // recompositions. A new source on each pass would lose the field's focus interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // Turns true when the field reports it gained focus and false when it loses focus, which
    // recomposes the border below.
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // Colour and width switch together: a focused field gets the focus-ring colour at the xxs
    // width, and an unfocused one the plain border at hairline width.
    val borderColor = if (focused) SysalinTheme.colors.focusRing else SysalinTheme.colors.border
    val borderWidth = if (focused) SysalinTheme.spacing.xxs else SysalinTheme.spacing.hairline
    // The caller's modifier goes first and fillMaxWidth after it, so a Modifier.weight(1f) given
    // inside a Row makes the field fill its weighted share. Because KeyboardActions uses onAny,
    // every IME action key, not only Done, calls onImeAction.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = SysalinTheme.colors.textPrimary),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() }),
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(SysalinTheme.colors.textPrimary),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SysalinTheme.colors.backgroundCard, shape)
                    .border(borderWidth, borderColor, shape)
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                // The placeholder appears only while the value is empty and the placeholder is
                // neither null nor empty. It comes before innerTextField, so the cursor draws over
                // it in the Box.
                if (value.isEmpty() && !placeholder.isNullOrEmpty()) {
                    Text(
                        text = placeholder,
                        style = MaterialTheme.typography.bodyLarge,
                        color = SysalinTheme.colors.textTertiary
                    )
                }
                // The decoration box must call innerTextField for the editable text and cursor to
                // appear at all.
                innerTextField()
            }
        }
    )
}
