package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Layout tokens, expressed as data.
 */
object SysalinLayout {

    /**
     * Positional arguments, so order must match SysalinLayoutTokens constructor parameters.
     */
    val tokens = SysalinLayoutTokens(
        48.dp,
        24.dp,
        32.dp,
        16.dp,
        54.dp,
        0.42f,
        0.62f,
        0.72f,
    )
}
