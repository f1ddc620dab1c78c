package com.sysalin.tv.ui.screens.player

/** The groups of the player's stats overlay, in the order it shows them. */
enum class StatsGroup {
    VIDEO,
    AUDIO,
    NETWORK,
    BUFFER
}

/** One line of a stats group: what is measured and its value as shown. */
data class StatsRow(
    val label: String,
    val value: String
)
