/*
 * Draws a full-width CalendarDaySection for the day at a lazy-list index. Each episode click in
 * that section becomes one onNavigateToDetail call. The call passes, in this order, the show id,
 * the fixed type "series", the addon base URL, the season number and the episode number.
 */
package com.sysalin.tv.ui.screens.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.CalendarDay

internal class CalendarScreenItemLambda(
    private val items: List<CalendarDay>,
    private val onNavigateToDetail: (String, String, String, Int, Int) -> Unit,
    private val firstCardFocusRequester: FocusRequester?,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
val day = items[index]
                    CalendarDaySection(
                        day = day,
                        onEpisodeClick = { episode ->
                            onNavigateToDetail(
                                episode.showId,
                                "series",
                                episode.sourceAddonBaseUrl,
                                episode.seasonNumber,
                                episode.episodeNumber
                            )
                        },
                        firstCardFocusRequester = if (index == 0) firstCardFocusRequester else null,
                        modifier = Modifier.fillMaxWidth()
                    )
    }
}
