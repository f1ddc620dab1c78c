package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinTheme

/** Small text pieces of the Debrid, Device assessment and Debug settings lists. */

/** A muted explanatory paragraph in the debrid list (experimental notice, "add a key first"). */
@Composable
internal fun DebridInfoText(text: String) {
    Text(
        text = text,
        color = SysalinTheme.colors.textSecondary,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(vertical = SysalinTheme.spacing.xs)
    )
}

/** A section header in the debrid list, in the style of the other settings section headers. */
@Composable
internal fun DebridSectionLabel(text: String) {
    Text(
        text = text,
        color = SysalinTheme.colors.textTertiary,
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(top = SysalinTheme.spacing.sm, bottom = SysalinTheme.spacing.xs)
    )
}

/** A section header in the device assessment list (measured, calculated, priority, verify), as in the debrid list. */
@Composable
internal fun AssessmentSectionLabel(text: String) = DebridSectionLabel(text)

/** The Debug list's card showing the loading indicator at its three sizes. */
@Composable
internal fun DebugProgressIndicatorCard() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md)),
        content = ComposableSingletonsDebugSettingsScreenKt.progressIndicatorCardContent
    )
}

/** One preview of the loading indicator at [size], labelled below. */
@Composable
internal fun DebugProgressIndicatorPreview(label: String, size: Dp) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
    ) {
        LoadingIndicator(modifier = Modifier.size(size))
        Text(
            text = label,
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
