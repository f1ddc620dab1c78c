/*
 * Draws the text inside a season tab: the season number, or a specials label for season 0,
 * coloured by focus and selection.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal class SeasonTabLabel(
    private val season: Int,
    private val isSelected: Boolean,
    private val tabTextStyle: TextStyle,
    private val isFocused: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Label() {
        // Season 0 uses the specials string; any other number is formatted into the season string,
        // so 3 gives episodes_season with argument 3.
        val seasonLabel = if (season == 0) stringResource(R.string.episodes_specials) else stringResource(R.string.episodes_season, season)
        // Focused or selected tabs use onSecondary, which matches the secondary container the Card
        // shows in those states; other tabs use a fixed colour. Reading isFocused.value here makes
        // the label recompose when focus changes.
        val textColor = when {
            isFocused.value -> SysalinTheme.colors.onSecondary
            isSelected -> SysalinTheme.colors.onSecondary
            else -> Color(0xFFE8E8EC)
        }

        Text(
            text = seasonLabel,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            color = textColor,
            style = tabTextStyle
        )
    }
}
