package com.sysalin.tv.core.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

/**
 * Returns a counter that increments whenever [ImageInvalidationBus] emits [imageUrl],
 * so callers can key on it to reload the image.
 */
@Composable
fun rememberImageRevalidationKey(imageUrl: String?): Int {
    // Keyed on imageUrl, so a different URL restarts the count from zero.
    val revalidationKey = remember(imageUrl) { mutableIntStateOf(0) }
    if (imageUrl != null) {
        LaunchedEffect(imageUrl) {
            ImageInvalidationBus.events.collect { invalidated ->
                if (invalidated == imageUrl) {
                    revalidationKey.intValue++
                }
            }
        }
    }
    // Reading intValue here makes the calling composable recompose each time the counter
    // increases.
    return revalidationKey.intValue
}
