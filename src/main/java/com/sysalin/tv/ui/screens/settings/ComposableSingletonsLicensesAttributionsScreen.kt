/*
 * Holds two shared composable lambdas, created once and reused, that each draw one
 * AttributionDetailRow for every item their list function returns.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsLicensesAttributionsScreen {
    /**
     * dataAttributionItems() is called again each time this lambda composes, and an empty list
     * draws no rows.
     */
    internal val dataAttributionRows: @Composable ColumnScope.() -> Unit = {
        for (item in dataAttributionItems()) {
            AttributionDetailRow(item)
        }
    }
    /**
     * This mirrors the data attribution lambda for playback license items.
     */
    internal val playbackLicenseRows: @Composable ColumnScope.() -> Unit = {
        for (item in playbackLicenseItems()) {
            AttributionDetailRow(item)
        }
    }
}
