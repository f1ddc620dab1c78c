package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

/**
 * Each val is a fixed RowScope label, built once and reused across recompositions.
 */
internal object ComposableSingletonsSupportersContributorsScreenKt {
    val lambda_379985422: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_retry))
    }

    val lambda_1863473682: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.sponsors_open_channel))
    }

    /**
     * The three close labels are separate vals that read the same action_close string.
     */
    val lambda_1246175813: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }

    val lambda_634695413: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.supporters_open_donations))
    }

    val lambda_1642762796: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }

    val lambda_1214070066: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.contributors_open_github))
    }

    val lambda_204428055: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }
}
