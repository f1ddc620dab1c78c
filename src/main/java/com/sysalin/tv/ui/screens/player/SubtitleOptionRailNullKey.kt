/*
 * Returns null for every argument and ignores the argument itself.
 */
package com.sysalin.tv.ui.screens.player

private object SubtitleOptionRailNullKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
