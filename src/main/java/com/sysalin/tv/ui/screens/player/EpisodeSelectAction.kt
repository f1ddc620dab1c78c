/*
 * Binds one episode to the callback so it can be used as a no-argument click action.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

internal class EpisodeSelectAction(
    private val onEpisodeSelected: (Video) -> Unit,
    private val episode: Video,
) : () -> Unit {
    override fun invoke() {
        onEpisodeSelected(episode)
    }
}
