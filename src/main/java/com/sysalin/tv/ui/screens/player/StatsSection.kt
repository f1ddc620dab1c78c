/*
 * Pairs a stats group with its rows as one value.
 */
package com.sysalin.tv.ui.screens.player

data class StatsSection(
    val group: StatsGroup,
    val rows: List<StatsRow>
)
