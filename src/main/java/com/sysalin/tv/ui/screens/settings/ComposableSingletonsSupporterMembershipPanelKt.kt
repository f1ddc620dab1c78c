/*
 * Holds the label for the supporter membership panel's back button as a lambda built once and
 * reused. It has a RowScope receiver, so it fits a row content slot such as a button's.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsSupporterMembershipPanelKt {
    /**
     * Horizontal padding is zero and vertical padding comes from the theme's xs spacing. Only the
     * text's height grows, not its width.
     */
    val backLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.supporters_contributors_back_button),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = SysalinTheme.spacing.xs),
            fontWeight = FontWeight.Medium
        )
    }
}
