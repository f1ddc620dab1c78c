/*
 * Renders one row of a provider list as a TV card. Clicking the card adds or removes that
 * provider's name in a shared selected set. invoke looks up the name by index into items, as a
 * lazy list's item content would. Every row reads and writes the same MutableState. A click
 * therefore stores a new set, and each row reading it recomposes with its own colors and check
 * icon.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal class StreamAutoPlayProviderItem(
    private val items: List<String>,
    private val focusedItem: String,
    private val focusRequester: FocusRequester,
    private val selected: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items, so the caller's item count
        // must match items.size.
        val provider = items[index]
        val isSelected = provider in selected.value
        // Only a row whose name equals focusedItem attaches the requester, so requestFocus on it
        // lands on that row.
        val focusMod = if (provider == focusedItem) Modifier.focusRequester(focusRequester) else Modifier
        // Selected rows use the same translucent white as the focused color, so a selected row
        // looks the same focused or not.
        val containerColor = if (isSelected) {
            Color.White.copy(alpha = 0.14f)
        } else {
            Color.Black.copy(alpha = 0.85f)
        }
        val cardColors = CardDefaults.colors(
            containerColor = containerColor,
            focusedContainerColor = Color.White.copy(alpha = 0.14f)
        )
        val cardShape = CardDefaults.shape(shape = RoundedCornerShape(10.dp))
        // A focusedScale of 1f keeps the card from growing when focused.
        val cardScale = CardDefaults.scale(focusedScale = 1f)
        // Toggles this provider in the selected set
        val onClickItem: () -> Unit = remember(selected, isSelected, provider) {
            { selected.value = if (isSelected) selected.value - provider else selected.value + provider }
        }
        // onClickItem is remembered with isSelected as a key because it captures that value; a
        // stale value would toggle the wrong way. Set minus and plus return a new set, so the
        // state sees a changed value.
        Card(
            onClick = onClickItem,
            modifier = Modifier.fillMaxWidth().then(focusMod),
            shape = cardShape,
            colors = cardColors,
            scale = cardScale
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the name take the leftover width, pushing the check icon to the
                // row's end.
                Text(
                    text = provider,
                    modifier = Modifier.weight(1f),
                    color = if (isSelected) Color.White else SysalinTheme.colors.textPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The icon only appears for selected names, which is the second cue beside the
                // white text.
                if (isSelected) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = stringResource(R.string.cd_selected),
                        modifier = Modifier.height(18.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
