/*
 * Shows a centered card that lets a user type a PIN and then displays the sync code made from it.
 * The screen reads the account ViewModel's uiState and keeps only the typed PIN locally. Before a
 * code exists it shows the PIN field, any error and a Generate button that calls generateSyncCode.
 * Once uiState carries generatedSyncCode it swaps to a code display whose Done button clears that
 * code and then leaves.
 */
package com.sysalin.tv.ui.screens.account

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun SyncCodeGenerateScreen(
    onBackPress: () -> Unit = {},
    viewModel: AccountViewModel = hiltViewModel()
) {
    // System back only calls onBackPress. Unlike the Done button, it leaves any generated code in
    // the ViewModel state.
    BackHandler { onBackPress() }

    // Each emission of uiState recomposes the screen. It drives authState, generatedSyncCode,
    // error and isLoading below.
    val uiState by viewModel.uiState.collectAsState()
    // The PIN lives only in this composition and not in the ViewModel, so it starts empty each
    // time the screen enters composition. Plain remember also does not keep it across a
    // configuration change.
    var pinCode by remember { mutableStateOf("") }
    // The controller can be null when no keyboard is available, which is why it is hidden with a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The card takes half the available width. Both branches below stack inside it from the
        // top.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .background(
                    color = SysalinTheme.colors.backgroundElevated,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(SysalinTheme.spacing.xxl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // Title
        Text(
            text = stringResource(R.string.sync_generate_title),
            style = MaterialTheme.typography.headlineSmall,
            color = SysalinTheme.colors.textPrimary,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))

        // Subtitle
        Text(
            text = stringResource(R.string.sync_generate_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )

        // Which account the code links to; signed out, a code cannot be made yet.
        val account = uiState.authState as? AuthState.FullAccount
        // With a FullAccount the text is the signed-in description, a line break, then the
        // signed-in label, a colon and the account email. Any other auth state gets the plain
        // generate description.
        Text(
            text = account?.let {
                stringResource(R.string.account_generate_sync_signed_in_desc) + "\n" +
                    stringResource(R.string.account_signed_in_label) + ": " + it.email
            } ?: stringResource(R.string.account_generate_sync_desc),
            style = MaterialTheme.typography.bodySmall,
            color = SysalinTheme.colors.textTertiary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(SysalinTheme.spacing.xl))

        // Generated code display (shown after generation)
        if (uiState.generatedSyncCode != null) {
            // Show the generated code
            Text(
                text = stringResource(R.string.sync_generate_code_label),
                style = MaterialTheme.typography.labelMedium,
                color = SysalinTheme.colors.textSecondary
            )

            Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))

            // Code display card
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SysalinTheme.colors.secondary.copy(alpha = 0.1f),
                        shape = RoundedCornerShape(SysalinTheme.radii.md)
                    )
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // uiState is read through a delegate, so the null check above does not narrow
                // generatedSyncCode and the elvis is needed for the type. maxLines keeps the code
                // on a single line.
                Text(
                    text = uiState.generatedSyncCode ?: "",
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp
                    ),
                    color = SysalinTheme.colors.secondary,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(SysalinTheme.spacing.lg))

            // Instructions
            Text(
                text = stringResource(R.string.sync_generate_instruction),
                style = MaterialTheme.typography.bodySmall,
                color = SysalinTheme.colors.textTertiary,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(SysalinTheme.spacing.xl))

            // Done button
            Button(
                onClick = {
                    viewModel.clearGeneratedSyncCode()
                    onBackPress()
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.secondary,
                    contentColor = SysalinTheme.colors.onSecondary,
                    focusedContainerColor = SysalinTheme.colors.secondaryVariant,
                    focusedContentColor = SysalinTheme.colors.onSecondaryVariant
                ),
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(50)),
                content = ComposableSingletonsSyncCodeGenerateScreen.doneLabel
            )
        } else {
            // PIN code input (before generation)
            Text(
                text = stringResource(R.string.sync_generate_pin_label),
                style = MaterialTheme.typography.labelMedium,
                color = SysalinTheme.colors.textSecondary,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(SysalinTheme.spacing.xs))

            // An edit is taken only if the whole new value is at most 8 characters; longer edits
            // are dropped rather than cut. For example, pasting 10 digits into an empty field
            // leaves it empty.
            InputField(
                value = pinCode,
                onValueChange = { newValue ->
                    if (newValue.length <= 8) {
                        pinCode = newValue
                    }
                },
                placeholder = stringResource(R.string.sync_generate_pin_placeholder),
                keyboardType = KeyboardType.NumberPassword,
                isPassword = true,
                imeAction = ImeAction.Done,
                onImeAction = {
                    keyboardController?.hide()
                    if (pinCode.length >= 4) {
                        // The keyboard hides on Done in every case, but generation starts only
                        // from 4 characters up. With 3 characters nothing is sent.
                        viewModel.generateSyncCode(pinCode)
                    }
                }
            )

            // Errors are only drawn in the PIN branch, so an error is not visible while a
            // generated code is shown.
            if (uiState.error != null) {
                Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))
                // The colour is a fixed red rather than a theme colour.
                Text(
                    text = uiState.error ?: "",
                    color = Color(0xFFF44336),
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(SysalinTheme.spacing.xl))

            // Generate button
            Button(
                onClick = { viewModel.generateSyncCode(pinCode) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.isLoading && pinCode.length >= 4,
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.secondary,
                    contentColor = SysalinTheme.colors.onSecondary,
                    focusedContainerColor = SysalinTheme.colors.secondaryVariant,
                    focusedContentColor = SysalinTheme.colors.onSecondaryVariant
                ),
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(50))
            ) {
                // The button is enabled only when nothing is loading and the PIN has 4 to 8
                // characters, for example 6 digits with no request running. While a request runs
                // the label reads as generating and the button stays disabled, so it cannot start
                // a second request.
                Text(
                    text = if (uiState.isLoading) {
                        stringResource(R.string.sync_generate_generating)
                    } else {
                        stringResource(R.string.sync_generate_code_btn)
                    },
                    modifier = Modifier.padding(
                        horizontal = 0.dp,
                        vertical = SysalinTheme.spacing.xs
                    ),
                    fontWeight = FontWeight.Medium
                )
            }
        }
        }
    }
}
