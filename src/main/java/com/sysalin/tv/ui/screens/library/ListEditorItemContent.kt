/*
 * Draws one privacy choice as a button in a lazy list. The index picks an entry from items, and
 * the entry equal to state.privacy gets the focus background to mark it as selected. A click
 * passes that entry to onPrivacyChanged, and every button is disabled while pending is true.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.TraktListPrivacy
import com.sysalin.tv.ui.theme.SysalinTheme

internal class ListEditorItemContent(
    private val items: List<TraktListPrivacy>,
    private val state: LibraryListEditorState,
    private val onPrivacyChanged: (TraktListPrivacy) -> Unit,
    private val pending: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val privacy = items[index]
        val selected = privacy == state.privacy
        Button(
            onClick = { onPrivacyChanged(privacy) },
            enabled = !pending,
            colors = ButtonDefaults.colors(
                containerColor = if (selected) SysalinTheme.colors.focusBackground else SysalinTheme.colors.backgroundCard,
                contentColor = SysalinTheme.colors.textPrimary
            )
        ) {
            // Only the first character is uppercased; the rest of apiValue is shown unchanged.
            Text(privacy.apiValue.replaceFirstChar { it.uppercase() })
        }
    }
}
