/*
 * Draws one row of an episode picker list as a full-width button for the video at the given index
 * of items. A click hands that video to onEpisodeSelected. A row is marked selected when its video
 * id equals selectedEpisodeId, and it then gets the focus background colour. Two focus requesters
 * let the caller move focus into the list: one on the selected row, and one on the row that
 * matches the first entry of episodes. Each label joins a season/episode code with the localized
 * title.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.localizeEpisodeTitle

/**
 * Holds the row data, focus requesters and click callback, and a lazy list calls invoke once for
 * each index.
 */
internal class EpisodeCommentPickerEpisodeItem(
    private val items: List<Video>,
    private val selectedEpisodeId: String?,
    private val selectedEpisodeFocusRequester: FocusRequester,
    private val episodes: List<Video>,
    private val primaryFocusRequester: FocusRequester,
    private val onEpisodeSelected: (Video) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside items, or the lookup throws IndexOutOfBoundsException.
        val video = items[index]
        val isSelected = video.id == selectedEpisodeId
        Button(
            onClick = { onEpisodeSelected(video) },
            // The selected episode takes its own focus requester; otherwise the first episode takes the primary one
            modifier = when {
                isSelected -> {
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(selectedEpisodeFocusRequester)
                }

                // This check reads episodes, not items, so it matches by id against the first
                // entry of the other list. An empty episodes list makes the right side null.
                video.id == episodes.firstOrNull()?.id -> {
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(primaryFocusRequester)
                }

                else -> Modifier.fillMaxWidth()
            },
            colors = ButtonDefaults.colors(
                containerColor = if (isSelected) {
                    SysalinTheme.colors.focusBackground
                } else {
                    SysalinTheme.colors.backgroundCard
                },
                contentColor = SysalinTheme.colors.textPrimary
            )
        ) {
            // For season 2, episode 5 titled "Pilot", this gives "S2E5  Pilot", with two spaces. A
            // long title is cut to one line with an ellipsis.
            Text(
                text = selectedEpisodeLabel(video) + "  " + video.title.localizeEpisodeTitle(LocalContext.current),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** The episode's code in the picker, e.g. "S1E4" (a missing number reads 0). */
private fun selectedEpisodeLabel(video: Video): String = "S${video.season ?: 0}E${video.episode ?: 0}"
