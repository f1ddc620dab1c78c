/*
 * Draws one season tab in a lazy row as a TV Card, and wires its click, focus and key handling to
 * small handler objects. Each tab remembers its own focus flag and long-press flag. The long-press
 * flag is shared by the key handler and SeasonTabClickHandler, which swallows the click that
 * follows a long press and otherwise reports the season. Only the selected tab holds the shared
 * focus requester and allows vertical focus moves. SeasonTabLabel draws the text and reads the
 * same focus flag.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.tv.material3.Card
import androidx.tv.material3.CardBorder
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale

import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.rememberLongPressKeyTracker

/**
 * Holds the row-wide inputs once, so Item needs only an index; every item's focus handler gets the
 * same suppressFocusSwitch and pendingSeason objects.
 */
class SeasonTabItem(
    private val items: List<Int>,
    private val selectedSeason: Int,
    private val selectedTabFocusRequester: FocusRequester,
    private val isFocusEnabled: Boolean,
    private val downFocusRequester: FocusRequester,
    private val upFocusRequester: FocusRequester,
    private val onSeasonLongPress: (Int) -> Unit,
    private val tabShape: RoundedCornerShape,
    private val onSeasonSelected: (Int) -> Unit,
    private val tabScale: CardScale,
    private val tabBorder: CardBorder,
    private val suppressFocusSwitch: MutableState<Boolean>,
    private val pendingSeason: MutableState<Int?>,
    private val tabTextStyle: TextStyle
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val season = items[index]
        // Selection compares season values, so if items held the same season twice, both tabs
        // would count as selected.
        val isSelected = season == selectedSeason
        // Remembered per item slot, so these flags survive recomposition but start false for a
        // newly composed tab.
        val isFocused = remember { mutableStateOf(false) }
        val longPressTriggered = remember { mutableStateOf(false) }
        val longPressTracker = rememberLongPressKeyTracker()

        Card(
            onClick = remember(onSeasonSelected, season) {
                // Rebuilt only when the callback or season changes; longPressTriggered is the same
                // remembered object each time, so it is not a key.
                SeasonTabClickHandler(
                    onSeasonSelected = onSeasonSelected,
                    season = season,
                    longPressTriggered = longPressTriggered
                )
            },
            modifier = Modifier
                .then(
                    if (isSelected) {
                        // Only the selected tab registers selectedTabFocusRequester, so requesting
                        // it moves focus to the current season's tab.
                        Modifier.focusRequester(selectedTabFocusRequester)
                    } else {
                        Modifier
                    }
                )
                .focusProperties {
                    // While isFocusEnabled is false, no tab in the row can take focus.
                    canFocus = isFocusEnabled
                    // FocusRequester.Cancel blocks up and down moves from unselected tabs, so
                    // focus leaves the row vertically only from the selected tab.
                    down = if (isSelected) downFocusRequester else FocusRequester.Cancel
                    up = if (isSelected) upFocusRequester else FocusRequester.Cancel
                }
                .onFocusChanged(
                    remember(isSelected, season) {
                        // Keyed on isSelected and season, so a tab that gains or loses selection
                        // gets a handler with the current flag.
                        SeasonTabsFocusChanged(
                            isSelected = isSelected,
                            season = season,
                            focusedState = isFocused,
                            suppressFocusSwitchState = suppressFocusSwitch,
                            pendingSeasonState = pendingSeason
                        )
                    }
                )
                .onPreviewKeyEvent(
                    remember(season, onSeasonLongPress, longPressTracker) {
                        // onPreviewKeyEvent sees key events before the Card handles them; this
                        // handler gets the same longPressTriggered flag that the click handler
                        // checks and clears.
                        SeasonTabsKeyHandler(
                            onSeasonLongPress = onSeasonLongPress,
                            season = season,
                            longPressKeyTracker = longPressTracker,
                            longPressTriggered = longPressTriggered
                        )
                    }
                ),
            shape = CardDefaults.shape(tabShape),
            colors = CardDefaults.colors(
                containerColor = if (isSelected) SysalinTheme.colors.secondary else Color.White.copy(alpha = 0.08f),
                focusedContainerColor = SysalinTheme.colors.secondary
            ),
            scale = tabScale,
            border = tabBorder
        ) {
            // The Card's content lambda supplies the ColumnScope receiver that Label needs, and
            // with() supplies the SeasonTabLabel instance.
            with(
                SeasonTabLabel(
                    season = season,
                    isSelected = isSelected,
                    tabTextStyle = tabTextStyle,
                    isFocused = isFocused
                )
            ) {
                Label()
            }
        }
    }
}
