/*
 * Shows peer-to-peer streaming statistics in a semi-transparent rounded panel that fades in and
 * out as visible changes. A top row holds a P2P label plus the download and upload rates. A
 * smaller line below it fills a string resource with peers, seeds and overall progress. Each rate
 * passes through formatSpeed, which picks a unit from the byte count and formats the number into a
 * localized unit string.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun TorrentOverlay(
    visible: Boolean,
    downloadSpeed: Long,
    uploadSpeed: Long,
    peers: Int,
    seeds: Int,
    totalProgress: Float,
    modifier: Modifier = Modifier
) {
    // The panel stays composed while it fades out and is removed once the exit animation finishes.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Column(
            modifier = Modifier
                .background(
                    Color.Black.copy(alpha = 0.7f),
                    RoundedCornerShape(SysalinTheme.radii.sm)
                )
                .padding(horizontal = SysalinTheme.spacing.md, vertical = SysalinTheme.spacing.sm),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "P2P",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF4CAF50)
                )
                Text(
                    text = "↓ ${formatSpeed(downloadSpeed)}",
                    fontSize = 11.sp,
                    color = Color.White
                )
                Text(
                    text = "↑ ${formatSpeed(uploadSpeed)}",
                    fontSize = 11.sp,
                    color = Color.White.copy(alpha = 0.7f)
                )
            }
            // Progress is scaled by 100 and truncated toward zero, so 0.457 shows as 45.
            Text(
                text = stringResource(R.string.player_torrent_stats, peers, seeds, (totalProgress * 100).toInt()),
                fontSize = 10.sp,
                color = Color.White.copy(alpha = 0.6f)
            )
        }
    }
}

@Composable
private fun formatSpeed(bytesPerSec: Long): String {
    return when {
        // Example: 2,621,440 bytes per second gives "2.5" in the MB string.
        bytesPerSec >= 1_048_576 -> stringResource(R.string.unit_speed_mb_s, "%.1f".format(bytesPerSec / 1_048_576.0))
        // Covers 1024 up to 1,048,575. For 1,536, %.0f rounds 1.5 up to "2", and anything below
        // 1024 is passed through unscaled.
        bytesPerSec >= 1024 -> stringResource(R.string.unit_speed_kb_s, "%.0f".format(bytesPerSec / 1024.0))
        else -> stringResource(R.string.unit_speed_b_s, bytesPerSec)
    }
}
