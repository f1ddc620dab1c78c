package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Extracted composable lambdas for SysalinDialog.
 */
internal object ComposableSingletonsSysalinDialog {
    /**
     * Shared no-op content for SysalinDialog; draws nothing inside the box.
     */
    val emptyContent: @Composable BoxScope.() -> Unit = {}
}
