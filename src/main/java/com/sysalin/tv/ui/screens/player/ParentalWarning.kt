package com.sysalin.tv.ui.screens.player

/** One line of the parental-guide overlay: the category (e.g. "Violence") and its severity (e.g. "Moderate"). */
data class ParentalWarning(
    val label: String,
    val severity: String
)
