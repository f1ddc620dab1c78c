/*
 * Shows a focusable, transparent card holding a picture-in-picture icon, which acts on `onClick`
 * when selected. It handles Back in a preview key handler, so Back is caught before the card's own
 * key handling.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun PostPlayRecommendationPlayerWindow(
    focusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    onBack: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One shape is shared by the card and both borders, so the focus ring follows the card's
    // outline.
    val shape = RoundedCornerShape(12.dp)
    val contentDescription = stringResource(R.string.player_post_play_return_to_player)

    Card(
        onClick = onClick,
        modifier = modifier
            .focusRequester(focusRequester)
            .focusProperties { down = downFocusRequester }
            .semantics { this.contentDescription = contentDescription }
            .onPreviewKeyEvent { keyEvent ->
                val nativeEvent = keyEvent.nativeKeyEvent
                // Both halves of a Back press are consumed, but `onBack` runs only on release, so
                // one press gives one call.
                if (nativeEvent.keyCode == NativeKeyEvent.KEYCODE_BACK) {
                    if (nativeEvent.action == NativeKeyEvent.ACTION_UP) {
                        onBack()
                    }
                    true
                } else {
                    false
                }
            },
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent
        ),
        scale = CardDefaults.scale(focusedScale = 1f),
        border = CardDefaults.border(
            border = Border(
                border = BorderStroke(
                    width = SysalinTheme.spacing.hairline,
                    color = Color.Transparent
                ),
                shape = shape
            ),
            focusedBorder = Border(
                border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xs),
                shape = shape
            )
        )
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_sports_picture_in_picture),
            contentDescription = null,
            modifier = Modifier
                .width(320.dp)
                .height(180.dp)
                .padding(horizontal = 48.dp, vertical = 34.dp),
            tint = Color.White
        )
    }
}
