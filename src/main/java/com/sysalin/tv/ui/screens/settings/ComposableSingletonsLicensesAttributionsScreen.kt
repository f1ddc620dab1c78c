package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LicensesAttributionsScreenKt` {
    internal val `lambda$775951682` = composableLambdaInstance(775951682, false, @Composable {
            columnScope: ColumnScope ->
        for (item in dataAttributionItems()) {
            AttributionDetailRow(item)
        }
    }) as Function3<ColumnScope, Composer, Int, Unit>
    /**
     * This mirrors the data attribution lambda for playback license items, under its own key.
     */
    internal val `lambda$622178627` = composableLambdaInstance(622178627, false, @Composable {
            columnScope: ColumnScope ->
        for (item in playbackLicenseItems()) {
            AttributionDetailRow(item)
        }
    }) as Function3<ColumnScope, Composer, Int, Unit>
}
