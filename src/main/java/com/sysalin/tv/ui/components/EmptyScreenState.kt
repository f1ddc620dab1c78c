/*
 * Draws a placeholder column centered in a full-width box of fixed height. The column holds an
 * optional icon, a required title and an optional subtitle, all tinted from SysalinTheme colors.
 * Each spacer is added only together with its optional element, so a missing icon or subtitle
 * leaves no gap.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun EmptyScreenState(
    title: String,
    subtitle: String? = null,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    height: Dp = 400.dp,
) {
    // The caller's modifier comes first, and the full width and the given height (400 dp by
    // default) are added after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (icon != null) {
            // A null contentDescription marks the 80 dp icon as decorative for accessibility
            // services.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = SysalinTheme.colors.textTertiary
            )
            // The extra-large gap sits inside the icon branch, so without an icon the title sits
            // directly at the center.
            Spacer(modifier = Modifier.height(SysalinTheme.spacing.xl))
        }
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            color = SysalinTheme.colors.textPrimary
        )
        if (subtitle != null) {
            // The small spacer is only added together with the subtitle.
            Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.textSecondary
            )
        }
    }
}
