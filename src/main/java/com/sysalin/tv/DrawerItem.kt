package com.sysalin.tv

import androidx.annotation.RawRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One sidebar entry: the route it opens, its label and its icon, a raw image resource or, where
 * there is none, a vector.
 */
data class DrawerItem(
    val route: String,
    val label: String,
    @param:RawRes val iconRes: Int? = null,
    val icon: ImageVector? = null,
)
