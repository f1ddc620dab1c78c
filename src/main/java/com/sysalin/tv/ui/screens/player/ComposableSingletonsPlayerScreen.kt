/*
 * Ready-made composable lambdas for the player screen: three full-screen black scrims and two
 * single-line menu labels. The scrims take an AnimatedVisibilityScope receiver, so they can only
 * run inside an animated-visibility content block. That block supplies any fade or slide, while
 * the lambdas themselves only draw a static translucent layer. The two labels take a ColumnScope
 * receiver and share the same layout; they differ only in the string resource they read.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R

internal object ComposableSingletonsPlayerScreen {
    /**
     * Uses the same 45% black as secondaryBackdrop, and the two differ only in name, so changing
     * one alpha leaves the other unchanged.
     */
    val visibleBackdrop: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
    }

    val secondaryBackdrop: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
    }

    /**
     * Uses 35% alpha, lighter than the other two scrims, so more of the picture behind shows
     * through.
     */
    val dimmedBackdrop: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)))
    }

    /**
     * fillMaxWidth together with Alignment.Center centres the label across the whole column width,
     * not just across the text's own width.
     */
    val subtitleDelayResetItem: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 9.dp),
            contentAlignment = Alignment.Center
        ) {
            // maxLines = 1 with no overflow argument clips a translation that is wider than the
            // row instead of wrapping it onto a second line.
            Text(
                text = stringResource(R.string.subtitle_delay_reset),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }

    val playerSyncLineItem: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 9.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.player_sync_line),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}
