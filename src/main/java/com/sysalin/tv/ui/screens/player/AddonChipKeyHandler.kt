/*
 * Handles D-pad key presses on the addon filter chip row, moving the selected filter one step left
 * or right through a list that starts with a null entry for all addons. Key repeats are throttled
 * through a timestamp held in an AtomicLong that the caller passes in. Left and right are swapped
 * when isRtl is set. Each filter change goes through onAddonFilterSelectedGuarded, which also
 * receives the scope, the focus state and the requesters.
 */
package com.sysalin.tv.ui.screens.player

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class AddonChipKeyHandler(
    private val lastKeyRepeatDispatch: AtomicLong,
    private val orderedAddonNames: List<String>,
    private val uiState: PlayerUiState,
    private val isRtl: Boolean,
    private val userMovedFromFirstResult: MutableState<Boolean>,
    private val onAddonFilterSelected: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val focusJob: MutableState<Job?>,
    private val chipFocusRequesters: List<FocusRequester>,
    private val addonFocusRequesters: Map<String, FocusRequester>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false and are left for other handlers.
        if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false

        // Held keys are throttled: a repeat that comes less than 112 ms after the last accepted
        // repeat is consumed without acting. The first press, with repeatCount 0, never updates
        // the timestamp.
        if (event.nativeKeyEvent.repeatCount > 0) {
            val now = SystemClock.uptimeMillis()
            if (now - lastKeyRepeatDispatch.get() < 112L) return true
            lastKeyRepeatDispatch.set(now)
        }

        when (event.key) {
            Key.DirectionDown -> {
                // Down sets the flag but is not consumed: it falls through and returns false
                // below.
                userMovedFromFirstResult.value = true
            }
        }

        // With no addons, every key returns false once throttling and the Down flag have been
        // handled.
        if (orderedAddonNames.isEmpty()) return false
        val allFilters = listOf(null) + orderedAddonNames
        // For example, addons [A, B] with filter "B" give allFilters [null, A, B] and currentIndex
        // 2. A filter missing from the list gives -1, so a forward step from it lands on index 0,
        // the null entry.
        val currentIndex = allFilters.indexOf(uiState.episodeSelectedAddonFilter)
        return when (event.key) {
            Key.DirectionLeft -> {
                // In RTL, Left steps toward the end of the list, mirroring Right in LTR.
                if (isRtl) {
                    if (currentIndex < allFilters.lastIndex) {
                        onAddonFilterSelectedGuarded(
                            onAddonFilterSelected,
                            scope,
                            userMovedFromFirstResult,
                            focusJob,
                            chipFocusRequesters,
                            addonFocusRequesters,
                            allFilters[currentIndex + 1],
                        )
                    }
                } else {
                    if (currentIndex > 0) {
                        onAddonFilterSelectedGuarded(
                            onAddonFilterSelected,
                            scope,
                            userMovedFromFirstResult,
                            focusJob,
                            chipFocusRequesters,
                            addonFocusRequesters,
                            allFilters[currentIndex - 1],
                        )
                    }
                }
                // The key is consumed even at either end of the list, where no selection is made.
                true
            }

            Key.DirectionRight -> {
                if (isRtl) {
                    if (currentIndex > 0) {
                        onAddonFilterSelectedGuarded(
                            onAddonFilterSelected,
                            scope,
                            userMovedFromFirstResult,
                            focusJob,
                            chipFocusRequesters,
                            addonFocusRequesters,
                            allFilters[currentIndex - 1],
                        )
                    }
                } else {
                    if (currentIndex < allFilters.lastIndex) {
                        onAddonFilterSelectedGuarded(
                            onAddonFilterSelected,
                            scope,
                            userMovedFromFirstResult,
                            focusJob,
                            chipFocusRequesters,
                            addonFocusRequesters,
                            allFilters[currentIndex + 1],
                        )
                    }
                }
                // As with Left, Right is consumed at the boundaries.
                true
            }

            else -> false
        }
    }
}
