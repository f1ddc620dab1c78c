/*
 * Writes the show flag into the thirty-ninth constructor position of the layout settings UI state.
 * Every other field is carried over from the state read at the start of each pass. The new object
 * is published with compareAndSet, and the loop runs until one pass commits unchallenged.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsUiStateUpdate36(
    private val viewModel: LayoutSettingsViewModel,
) {
    suspend fun invoke(show: Boolean)
    {
        val load =  this.viewModel._uiState
        // Retry until the update is applied without a concurrent change in between
        while (true) {
            val prev =  load.value
            // Each other argument is read back from prev through its componentN accessor, so the
            // copy differs from prev only at position 39. The copy must be rebuilt from the
            // current prev on every retry.
            var new =  prev.copy(prev.component1(), prev.component2(), prev.component3(), prev.component4(), prev.component5(), prev.component6(), prev.component7(), prev.component8(), prev.component9(), prev.component10(), prev.component11(), prev.component12(), prev.component13(), prev.component14(), prev.component15(), prev.component16(), prev.component17(), prev.component18(), prev.component19(), prev.component20(), prev.component21(), prev.component22(), prev.component23(), prev.component24(), prev.component25(), prev.component26(), prev.component27(), prev.component28(), prev.component29(), prev.component30(), prev.component31(), prev.component32(), prev.component33(), prev.component34(), prev.component35(), prev.component36(), prev.component37(), prev.component38(), show, prev.component40(), prev.component41(), prev.component42(), prev.component43(), prev.component44(), prev.component45(), prev.component46())
            if (new == prev) {
                new = prev
            }
            if (load.compareAndSet(prev, new)) {
                return
            }
        }
    }
}
