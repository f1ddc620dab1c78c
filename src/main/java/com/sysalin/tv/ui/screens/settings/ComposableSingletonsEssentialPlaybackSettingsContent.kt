package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

object ComposableSingletonsEssentialPlaybackSettingsContent {
    /**
     * Created once and reused on every composition. It reads no outer state, so it is untracked.
     */
    internal val essentialHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsDetailHeader(stringResource(R.string.essential_playback_header_title),
            stringResource(R.string.essential_playback_header_subtitle))
    }
}
