package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * Button labels for the seek preview setting. They use the default Text style and come from string
 * resources.
 */
internal object ComposableSingletonsSeekPreviewSettingsItemKt {
    internal val `lambda$1741588018`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel)
        )
    }

    internal val `lambda$_1801027749`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_clear)
        )
    }

    internal val `lambda$1158565818`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_save)
        )
    }
}
