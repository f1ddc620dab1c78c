package com.sysalin.tv.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The app's modal dialog: a title, an optional description under it, then [content] stacked in a
 * column, on an elevated panel [width] wide (at most the dialog token's maxWidth). Back or a tap
 * outside calls [onDismiss].
 */
@Composable
fun SysalinDialog(
    onDismiss: () -> Unit,
    title: String,
    description: String? = null,
    width: Dp = 560.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val tokens = SysalinComponents.tokens.dialog
    val shape = RoundedCornerShape(tokens.cornerRadius)
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .width(width.coerceAtMost(tokens.maxWidth))
                .background(SysalinTheme.colors.backgroundElevated, shape)
                .border(BorderStroke(SysalinTheme.spacing.hairline, SysalinTheme.colors.border), shape)
                .padding(tokens.contentPadding),
            verticalArrangement = Arrangement.spacedBy(tokens.actionSpacing)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                color = SysalinTheme.colors.textPrimary
            )
            if (!description.isNullOrBlank()) {
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = SysalinTheme.colors.textSecondary
                )
            }
            content()
        }
    }
}
