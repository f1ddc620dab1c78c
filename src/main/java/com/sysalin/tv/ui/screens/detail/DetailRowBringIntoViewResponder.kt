package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.geometry.Rect

private class DetailRowBringIntoViewResponder(
    private val suppressDetailRowRelocation: Boolean
) : BringIntoViewResponder {
    override fun calculateRectForParent(localRect: Rect): Rect {
        // While suppressed, report an empty rect so the parent doesn't scroll to reveal this row.
        return if (suppressDetailRowRelocation) Rect.Zero else localRect
    }

    /**
     * Child requests are ignored; only the rect reported to the parent changes.
     */
    override suspend fun bringChildIntoView(localRect: () -> Rect?) = Unit
}
