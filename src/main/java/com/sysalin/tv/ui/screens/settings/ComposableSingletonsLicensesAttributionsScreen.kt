package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsLicensesAttributionsScreen {
    internal val `lambda$775951682`: @Composable ColumnScope.() -> Unit = {
        for (item in dataAttributionItems()) {
            AttributionDetailRow(item)
        }
    }
    /**
     * This mirrors the data attribution lambda for playback license items, under its own key.
     */
    internal val `lambda$622178627`: @Composable ColumnScope.() -> Unit = {
        for (item in playbackLicenseItems()) {
            AttributionDetailRow(item)
        }
    }
}
