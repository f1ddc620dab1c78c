/*
 * Stops parent scrolling for the hero by reporting an empty rect and ignoring bring-into-view
 * requests.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.geometry.Rect

internal class MetaDetailsHeroNoScrollResponder : BringIntoViewResponder {
    override fun calculateRectForParent(localRect: Rect): Rect = Rect.Zero

    override suspend fun bringChildIntoView(localRect: () -> Rect?) = Unit
}
