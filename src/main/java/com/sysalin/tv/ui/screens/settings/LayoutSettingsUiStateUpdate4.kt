package com.sysalin.tv.ui.screens.settings

/**
 * Replaces the language list in the view model's UI state; other fields stay as read.
 */
internal class LayoutSettingsUiStateUpdate4(
    private val viewModel: LayoutSettingsViewModel,
) {
    suspend fun invoke(languages: List<String>)
    {
        val load =  this.viewModel._uiState
        // Retry until the update is applied without a concurrent change in between
        while (true) {
            val prev =  load.value
            val prev2 =  prev
            // The list goes in as argument 4 exactly as passed, and an empty list is stored like
            // any other.
            var new =  prev2.copy(prev2.component1(), prev2.component2(), prev2.component3(), languages, prev2.component5(), prev2.component6(), prev2.component7(), prev2.component8(), prev2.component9(), prev2.component10(), prev2.component11(), prev2.component12(), prev2.component13(), prev2.component14(), prev2.component15(), prev2.component16(), prev2.component17(), prev2.component18(), prev2.component19(), prev2.component20(), prev2.component21(), prev2.component22(), prev2.component23(), prev2.component24(), prev2.component25(), prev2.component26(), prev2.component27(), prev2.component28(), prev2.component29(), prev2.component30(), prev2.component31(), prev2.component32(), prev2.component33(), prev2.component34(), prev2.component35(), prev2.component36(), prev2.component37(), prev2.component38(), prev2.component39(), prev2.component40(), prev2.component41(), prev2.component42(), prev2.component43(), prev2.component44(), prev2.component45(), prev2.component46())
            if (new == prev) {
                new = prev2
            }
            // Fails when the state changed after the read, and the loop rebuilds.
            if (load.compareAndSet(prev, new)) {
                return
            }
        }
    }
}
