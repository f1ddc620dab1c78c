package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.BringIntoViewSpec

/**
 * Custom BringIntoViewSpec for the TMDB rails page.
 *
 * Scrolls so that the focused item aligns at [topInsetPx] from the start of the container,
 * reusing the scroll animation of the given spec.
 */
class RailsBringIntoViewSpec(
    spec: BringIntoViewSpec,
    private val topInsetPx: Float
) : BringIntoViewSpec {
    override val scrollAnimationSpec: AnimationSpec<Float> = spec.scrollAnimationSpec

    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // Size and container size are ignored; an item at offset 300 with a 48px inset scrolls
        // 252, even if already visible.
        return offset - topInsetPx
    }
}
