/*
 * Pairs width first and corner radius second, the order applyLayoutPreferences destructures.
 */
package com.sysalin.tv.ui.screens.library

internal fun combineLayoutPreferences(width: Int, cornerRadius: Int): Pair<Int, Int> = width to cornerRadius
