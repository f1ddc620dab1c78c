/*
 * Holds six argument-free item lambdas for the debrid settings list: two pass a localized string
 * to DebridInfoText, four to DebridSectionLabel. None reads outside state, so each object val
 * keeps one instance for every use.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysalin.tv.R

internal object ComposableSingletonsDebridSettingsScreenKt {
    // Static item content for the debrid settings list
    val experimentalNoticeLambda: @Composable LazyItemScope.() -> Unit = {
        DebridInfoText(stringResource(R.string.debrid_experimental_notice))
    }

    /**
     * Strings resolve through stringResource when the item composes, not when the object
     * initializes, so they follow the current configuration.
     */
    val addKeyFirstLambda: @Composable LazyItemScope.() -> Unit = {
        DebridInfoText(stringResource(R.string.debrid_add_key_first))
    }

    val accountLabelLambda: @Composable LazyItemScope.() -> Unit = {
        DebridSectionLabel(stringResource(R.string.debrid_section_account))
    }

    val instantPlaybackLabelLambda: @Composable LazyItemScope.() -> Unit = {
        DebridSectionLabel(stringResource(R.string.debrid_section_instant_playback))
    }

    val formattingLabelLambda: @Composable LazyItemScope.() -> Unit = {
        DebridSectionLabel(stringResource(R.string.debrid_section_formatting))
    }

    val filtersLabelLambda: @Composable LazyItemScope.() -> Unit = {
        DebridSectionLabel(stringResource(R.string.debrid_section_filters))
    }
}
