package com.sysalin.tv.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Remembered so one tracker survives recompositions; each call site has its own.
 */
@Composable
fun rememberLongPressKeyTracker(): LongPressKeyTracker = remember { LongPressKeyTracker() }
