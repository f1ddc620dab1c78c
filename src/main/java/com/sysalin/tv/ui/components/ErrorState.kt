/*
 * Draws a full-width column of fixed height that centres an error icon over the message text, and
 * adds a Retry button below only when a retry callback is supplied. The height is 400 dp unless
 * the caller passes another value. Colours and gaps come from SysalinTheme. The optional focus
 * requester is attached to the button and nowhere else, so without a retry callback it is never
 * attached.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A centred error: icon, [message] and, when [onRetry] is given, a Retry button (which takes
 * [retryFocusRequester] so a screen can move focus onto it).
 */
@Composable
fun ErrorState(
    message: String,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    retryFocusRequester: FocusRequester? = null,
    height: Dp = 400.dp,
) {
    // The fixed height gives Arrangement.Center a known box to centre within. With a wrapping
    // height, the icon and text would sit at the top of whatever space the parent gives.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription marks the icon as decorative; the message text below carries
        // the meaning for accessibility services.
        Icon(
            imageVector = Icons.Outlined.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = SysalinTheme.colors.error
        )
        Spacer(modifier = Modifier.height(SysalinTheme.spacing.lg))
        // TextAlign.Center centres each wrapped line of a long message, not only the text block as
        // a whole.
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            color = SysalinTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        // With no onRetry, nothing in the column can take focus and retryFocusRequester stays
        // unattached. A caller that requests focus through it must allow for the button being
        // absent.
        if (onRetry != null) {
            Spacer(modifier = Modifier.height(SysalinTheme.spacing.xl))
            // At rest the button uses the card colour; when focused it swaps to secondary and
            // onSecondary so it stands out. The focus requester modifier is added only when one is
            // given.
            Button(
                onClick = onRetry,
                modifier = if (retryFocusRequester != null) Modifier.focusRequester(retryFocusRequester) else Modifier,
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary,
                    focusedContainerColor = SysalinTheme.colors.secondary,
                    focusedContentColor = SysalinTheme.colors.onSecondary
                ),
                content = ComposableSingletonsErrorState.retryButtonContent
            )
        }
    }
}
