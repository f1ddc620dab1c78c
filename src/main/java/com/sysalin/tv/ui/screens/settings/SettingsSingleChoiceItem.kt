/*
 * Draws one row of a single-choice settings list as a TV card, for the option at a given index.
 * The instance holds the whole option list, the selected value and the index of the row that gets
 * the focus requester. Each call looks up its option, compares the option's value to the selected
 * value, and picks colors, text tint and a check mark from that result. A click only passes the
 * option to the callback and does not change the selection here, so the caller has to build a new
 * instance with the new selected value.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * If focusedIndex is outside the list's bounds, no row gets the focus requester.
 */
internal class SettingsSingleChoiceItem(
    private val items: List<SettingsPickerOption>,
    private val selectedValue: Any?,
    private val focusedIndex: Int,
    private val focusRequester: FocusRequester,
    private val onOptionSelected: (SettingsPickerOption) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items' bounds, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // The comparison uses equals, so a null selectedValue marks only options whose value is
        // also null, and several equal values would all show as selected.
        val selected = item.value == selectedValue
        Card(
            onClick = { onOptionSelected(item) },
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    // Only the initially focused row carries the focus requester
                    if (index == focusedIndex) Modifier.focusRequester(focusRequester) else Modifier
                ),
            shape = CardDefaults.shape(shape = RoundedCornerShape(10.dp)),
            colors = CardDefaults.colors(
                containerColor = if (selected) {
                    // A selected row that is not focused gets a faint secondary tint. When the row
                    // is focused, focusedContainerColor replaces it, so the selection stays
                    // visible through the text color and check mark.
                    SysalinTheme.colors.secondary.copy(alpha = 0.14f)
                } else {
                    // Unselected rows use a half-transparent black background.
                    Color.Black.copy(alpha = 0.5f)
                },
                focusedContainerColor = SysalinTheme.colors.focusBackground
            ),
            scale = CardDefaults.scale(
                focusedScale = 1f
            ),
            border = CardDefaults.border(
                focusedBorder = Border(
                    border = BorderStroke(SysalinTheme.spacing.xxs, SysalinTheme.colors.focusRing),
                    shape = RoundedCornerShape(10.dp)
                )
            )
        ) {
            // The children are laid out in this order: the text column, the optional trailing
            // text, then the check mark.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SysalinTheme.spacing.lg),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text column all the width left over, which pushes the
                // trailing text and check mark to the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (selected) SysalinTheme.colors.secondary else SysalinTheme.colors.textPrimary,
                        fontFamily = item.titleFontFamily
                    )
                    // The description and its spacer appear only when the description is neither
                    // null nor blank, so a row without one has no extra gap.
                    item.description?.takeIf { it.isNotBlank() }?.let { description ->
                        Spacer(modifier = Modifier.height(SysalinTheme.spacing.xs))
                        Text(
                            text = description,
                            style = MaterialTheme.typography.bodySmall,
                            color = SysalinTheme.colors.textSecondary
                        )
                    }
                }
                // Trailing text follows the same rule: it is shown with its spacer only when it is
                // neither null nor blank.
                item.trailing?.takeIf { it.isNotBlank() }?.let { trailing ->
                    Spacer(modifier = Modifier.width(SysalinTheme.spacing.md))
                    Text(
                        text = trailing,
                        style = MaterialTheme.typography.bodySmall,
                        color = SysalinTheme.colors.textSecondary
                    )
                }
                // Only the selected row shows the check mark, with its own spacer so it never
                // touches the trailing text.
                if (selected) {
                    Spacer(modifier = Modifier.width(SysalinTheme.spacing.md))
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = stringResource(R.string.cd_selected),
                        tint = SysalinTheme.colors.secondary,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        }
    }
}
