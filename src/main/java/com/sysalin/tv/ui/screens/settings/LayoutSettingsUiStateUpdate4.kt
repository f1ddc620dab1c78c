/*
 * Puts a list of language strings into the fourth constructor position of the layout settings UI
 * state. It reads the view model's current state, makes a copy with that list replaced, and
 * commits it with compareAndSet, rereading and retrying whenever a concurrent writer changed the
 * state first.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsUiStateUpdate4(
    private val viewModel: LayoutSettingsViewModel,
) {
    suspend fun invoke(languages: List<String>)
    {
        val load =  this.viewModel._uiState
        // Retry until the update is applied without a concurrent change in between
        while (true) {
            val prev =  load.value
            // The list is stored as passed, not copied here. Data-class equality compares the list
            // element by element, so the same strings in the same order make new equal to prev.
            var new =  prev.copy(prev.component1(), prev.component2(), prev.component3(), languages, prev.component5(), prev.component6(), prev.component7(), prev.component8(), prev.component9(), prev.component10(), prev.component11(), prev.component12(), prev.component13(), prev.component14(), prev.component15(), prev.component16(), prev.component17(), prev.component18(), prev.component19(), prev.component20(), prev.component21(), prev.component22(), prev.component23(), prev.component24(), prev.component25(), prev.component26(), prev.component27(), prev.component28(), prev.component29(), prev.component30(), prev.component31(), prev.component32(), prev.component33(), prev.component34(), prev.component35(), prev.component36(), prev.component37(), prev.component38(), prev.component39(), prev.component40(), prev.component41(), prev.component42(), prev.component43(), prev.component44(), prev.component45(), prev.component46())
            if (new == prev) {
                new = prev
            }
            if (load.compareAndSet(prev, new)) {
                return
            }
        }
    }
}
