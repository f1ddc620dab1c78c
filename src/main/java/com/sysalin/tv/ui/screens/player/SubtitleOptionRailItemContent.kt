/*
 * Draws one subtitle choice as a panel row, marked selected when its id matches the shared
 * MutableState. On click it writes that id back, then passes the track index or addon subtitle to
 * the matching callback.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.ui.components.PlayerPanelRow

internal class SubtitleOptionRailItemContent(
    private val items: List<SubtitleOptionRailItem>,
    private val listFocusRequester: FocusRequester,
    private val currentSelectedOptionId: MutableState<String>,
    private val onInternalTrackSelected: (Int) -> Unit,
    private val onAddonSubtitleSelected: (Subtitle) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * index goes straight into items, so it must be below items.size.
     */
    @Composable override operator fun invoke(scope: LazyItemScope, index: Int) {
                val item = items[index]
                // Only the selected row receives listFocusRequester, so a focus request on the
                // list lands on the current choice.
                PlayerPanelRow(
                    title = "${item.title} — ${item.sourceLabel}",
                    subtitle = item.meta,
                    selected = item.id == currentSelectedOptionId.value,
                    onClick = {
                        when (item.kind) {
                            SubtitleOptionKind.INTERNAL -> {
                                // An internal option with a null internalTrackIndex makes the
                                // click a no-op: the selection is unchanged and no callback runs.
                                item.internalTrackIndex?.let { trackIndex ->
                                    currentSelectedOptionId.value = item.id
                                    onInternalTrackSelected(trackIndex)
                                }
                            }

                            SubtitleOptionKind.ADDON -> {
                                // Addons follow the same rule: a null addonSubtitle leaves the
                                // selection and callbacks untouched.
                                item.addonSubtitle?.let { addonSubtitle ->
                                    currentSelectedOptionId.value = item.id
                                    onAddonSubtitleSelected(addonSubtitle)
                                }
                            }
                        }
                    },
                    focusRequester = if (item.id == currentSelectedOptionId.value) listFocusRequester else null
                )
    }
}
