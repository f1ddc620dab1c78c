/*
 * Season and episode to refocus on returning to details; either may be null.
 */
package com.sysalin.tv.ui.screens.detail

data class DetailReturnEpisodeFocusRequest(
    val season: Int?,
    val episode: Int?
)
