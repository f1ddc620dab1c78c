/*
 * Animates the biography scroll position forward by 160 pixels as a suspend function; the scope
 * argument it receives is unused.
 */
package com.sysalin.tv.ui.screens.cast

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.CoroutineScope

internal class BiographyScrollForward(
    private val biographyScrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        biographyScrollState.animateScrollBy(160f)
    }
}
