/*
 * Holds four composable lambdas, each showing one localized string resource as a Text in a
 * RowScope slot. Because they are vals on an object, each lambda is created once and reused rather
 * than rebuilt on every recomposition.
 */
package com.sysalin.tv.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

object ComposableSingletonsProfileSelectionScreenKt {
    internal val editLabelContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.profile_edit_label))
    }

    internal val pinRemoveContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.profile_pin_remove))
    }

    internal val deleteContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.profile_delete))
    }

    /**
     * This one reads a different string resource from deleteContent.
     */
    internal val deleteButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.profile_delete_btn))
    }
}
