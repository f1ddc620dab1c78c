/*
 * Renders one button per builder mode in a lazy list, highlights the mode equal to
 * uiState.tmdbBuilderMode and reports clicks through onModeChange. Each button attaches its
 * FocusRequester from modeFocusRequesters. When a button gains focus it writes its mode into the
 * shared lastFocusedMode state, so focus can be tracked outside the list.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.sysalin.tv.ui.theme.SysalinTheme

internal class TmdbSourceModeItem(
    private val items: List<TmdbBuilderMode>,
    private val uiState: CollectionEditorUiState,
    private val modeFocusRequesters: Map<TmdbBuilderMode, FocusRequester>,
    private val onModeChange: (TmdbBuilderMode) -> Unit,
    private val lastFocusedMode: MutableState<TmdbBuilderMode>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val mode = items[index]
        val modeSelected = uiState.tmdbBuilderMode == mode
        Button(
            onClick = remember(onModeChange, mode.ordinal) { { onModeChange(mode) } },
            modifier = Modifier
                .focusRequester(modeFocusRequesters[mode]!!)
                .onFocusChanged(
                    remember(mode.ordinal) {
                        { focusState: FocusState -> if (focusState.isFocused) lastFocusedMode.value = mode }
                    }
                ),
            shape = ButtonDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
            colors = ButtonDefaults.colors(
                containerColor = if (modeSelected) SysalinTheme.colors.secondary.copy(alpha = 0.30f) else SysalinTheme.colors.backgroundCard,
                contentColor = if (modeSelected) SysalinTheme.colors.secondary else SysalinTheme.colors.textSecondary,
                focusedContainerColor = SysalinTheme.colors.focusBackground,
                focusedContentColor = SysalinTheme.colors.primary
            ),
            scale = ButtonDefaults.scale(focusedScale = 1f)
        ) {
            Text(text = tmdbModeLabel(mode))
        }
    }
}
