/*
 * Draws one season row of the picker as a button and passes the season number to onSeasonSelected
 * on click. The row that equals selectedSeason gets the secondary colours and carries
 * selectedSeasonFocusRequester. Season 0 gets a specials label, and every other number is
 * formatted into the season string.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Holds the season numbers, the current selection, a focus requester and a click callback for each
 * row.
 */
internal class EpisodeCommentPickerSeasonItem(
    private val items: List<Int>,
    private val selectedSeason: Int?,
    private val selectedSeasonFocusRequester: FocusRequester,
    private val onSeasonSelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val season = items[index]
        val isSelected = season == selectedSeason
        Button(
            onClick = { onSeasonSelected(season) },
            modifier = if (isSelected) Modifier.focusRequester(selectedSeasonFocusRequester) else Modifier,
            colors = ButtonDefaults.colors(
                containerColor = if (isSelected) SysalinTheme.colors.secondary else SysalinTheme.colors.backgroundCard,
                contentColor = if (isSelected) SysalinTheme.colors.onSecondary else SysalinTheme.colors.textPrimary
            )
        ) {
            Text(
                text = if (season == 0) {
                    stringResource(R.string.episodes_specials)
                } else {
                    stringResource(R.string.episodes_season, season)
                }
            )
        }
    }
}
