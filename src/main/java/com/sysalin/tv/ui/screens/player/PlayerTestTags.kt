/*
 * Holds the fixed test tag strings of the player screen and builds tags for each panel from the
 * lower-cased PlayerPanel name. For example, PlayerPanel.SUBTITLE_STYLE gives
 * "player_panel:subtitle_style" for the panel and "player_panel_button:subtitle_style" for its
 * button.
 */
package com.sysalin.tv.ui.screens.player

/** Test tags of the player screen's parts. */
object PlayerTestTags {
    /**
     * Tests find nodes by these exact strings, so changing one breaks any lookup that uses it.
     */
    const val SCREEN = "player_screen"
    const val VIDEO = "player_video"
    const val CONTROLS = "player_controls"
    const val PLAY_PAUSE = "player_play_pause"
    const val PROGRESS_BAR = "player_progress_bar"
    const val POSITION = "player_position"
    const val ERROR = "player_error"
    const val SKIP_SEGMENT = "player_skip_segment"
    const val NEXT_EPISODE = "player_next_episode"
    const val STILL_WATCHING = "player_still_watching"
    const val PAUSE_OVERLAY = "player_pause_overlay"
    const val ASPECT = "player_aspect"
    const val POST_PLAY = "player_post_play"
    const val CLOCK = "player_clock"

    /** The button that opens [panel]. */
    fun panelButton(panel: PlayerPanel) = "player_panel_button:${panel.name.lowercase()}"

    /** The open side panel [panel]. */
    fun panel(panel: PlayerPanel) = "player_panel:${panel.name.lowercase()}"
}
