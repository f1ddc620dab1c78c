/*
 * Supplies two content lambdas for animated content swaps in the post-play recommendation overlay:
 * one shows artwork and one shows a label. Each takes an AnimatedContentScope receiver plus the
 * value being displayed, so it renders whichever value the transition is currently showing.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage

internal object ComposableSingletonsPostPlayRecommendationOverlay {
    /**
     * Prefers backdrop and falls back to poster when backdrop is null. Crop with Center alignment
     * fills the area and trims the image's edges equally where the aspect ratios differ.
     */
    val recommendationImage: @Composable AnimatedContentScope.(PostPlayRecommendation) -> Unit = { displayedRecommendation ->
        AsyncImage(
            model = displayedRecommendation.backdrop ?: displayedRecommendation.poster,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }

    val labelText: @Composable AnimatedContentScope.(String) -> Unit = { currentLabel ->
        Text(
            text = currentLabel,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
