/*
 * Holds lambdas that render the fixed text rows of the audio and video settings lists, each run as
 * the content of a lazy list item. The headers use titleMedium with small vertical padding. The
 * two notes use bodySmall with small bottom padding only, so each note sits just above the next
 * item. Each lambda is a val of an object, created once and reused on every read.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

public final object ComposableSingletonsPlaybackAudioSettingsKt {
    /**
     * Bottom-only padding leaves this note directly under whatever precedes it and spaces it from
     * the next item.
     */
    internal val passthroughInfoNote: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.audio_passthrough_info),
            modifier = Modifier.padding(bottom = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
    
    internal val audioHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.audio_section),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }
    
    /**
     * The Spacer comes before the Text in the same item and adds the theme's large spacing step
     * above this header, which the audio and video headers do not have.
     */
    internal val audioAdvancedHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(SysalinTheme.spacing.lg))
        Text(
            text = stringResource(R.string.audio_advanced_section),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }
    
    /**
     * The color is a fixed ARGB literal rather than a SysalinTheme color, so theme changes never
     * reach this warning.
     */
    internal val audioAdvancedWarning: @Composable LazyItemScope.() -> Unit = {
        // Warning text is shown in orange
        Text(
            text = stringResource(R.string.audio_advanced_warning),
            modifier = Modifier.padding(bottom = SysalinTheme.spacing.sm),
            color = Color(0xFFFF9800),
            style = MaterialTheme.typography.bodySmall
        )
    }
    
    /**
     * Matches audioHeader in every style value; only the string resource differs.
     */
    internal val videoHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.video_section),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
