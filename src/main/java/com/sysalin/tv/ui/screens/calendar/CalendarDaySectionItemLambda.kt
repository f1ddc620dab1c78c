/*
 * Draws one episode card for a lazy-list index. It looks the episode up in items, and a click on
 * the card passes that same episode to onEpisodeClick.
 */
package com.sysalin.tv.ui.screens.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.CalendarEpisode

internal class CalendarDaySectionItemLambda(
    private val items: List<CalendarEpisode>,
    private val onEpisodeClick: (CalendarEpisode) -> Unit,
    private val firstCardFocusRequester: FocusRequester?,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
val episode = items[index]
                    CalendarEpisodeCard(
                        episode = episode,
                        onClick = { onEpisodeClick(episode) },
                        focusRequester = if (index == 0) firstCardFocusRequester else null,
                    )
    }
}
