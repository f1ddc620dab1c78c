/*
 * Records a rail's most recently focused item index under its rail key, replacing any earlier
 * value.
 */
package com.sysalin.tv.ui.screens.tmdb

internal class TmdbEntityBrowseFocusIndexAction(
    private val focusedItemIndexByRail: MutableMap<String, Int>,
    private val railKey: String
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        focusedItemIndexByRail[railKey] = index
    }
}
