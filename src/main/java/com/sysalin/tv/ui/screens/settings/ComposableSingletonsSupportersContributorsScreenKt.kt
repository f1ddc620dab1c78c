/*
 * Holds the text labels for the supporters and contributors screen's buttons. Each val is a lambda
 * with a RowScope receiver, built once and reused, and each reads its string resource on every
 * composition.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

internal object ComposableSingletonsSupportersContributorsScreenKt {
    val retryLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_retry))
    }

    val openChannelLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.sponsors_open_channel))
    }

    /**
     * The sponsor, supporter and contributor close labels show the same action_close string but
     * are separate vals. Changing one leaves the other two dialogs unaffected.
     */
    val sponsorCloseLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }

    val openDonationsLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.supporters_open_donations))
    }

    val supporterCloseLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }

    /**
     * The label comes from contributors_open_github, so editing that resource changes this
     * button's text.
     */
    val openGithubLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.contributors_open_github))
    }

    val contributorCloseLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_close))
    }
}
