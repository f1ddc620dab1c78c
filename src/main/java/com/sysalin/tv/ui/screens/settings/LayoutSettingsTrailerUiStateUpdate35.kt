/*
 * Copies a trailer settings value into the layout settings UI state in one atomic step: invoke
 * reads the view model's current state, builds a copy that replaces only the trailer fields, and
 * stores it with compareAndSet. If another writer changed the state in the meantime, it rereads
 * and rebuilds.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.TrailerSettings
import com.sysalin.tv.data.local.TrailerSource

internal class LayoutSettingsTrailerUiStateUpdate35(
    private val viewModel: LayoutSettingsViewModel,
) {
    suspend fun invoke(trailerSettings: TrailerSettings)
    {
        val load =  this.viewModel._uiState
        // Retry until the update is applied without a concurrent change in between
        while (true) {
            val prev =  load.value
            // Positions 34 to 36 take enabled, delaySeconds and detailAudioEnabled, and position
            // 37 keeps its old value. Position 38 becomes true only for TrailerSource.IMDB, so any
            // other source stores false.
            var new =  prev.copy(prev.component1(), prev.component2(), prev.component3(), prev.component4(), prev.component5(), prev.component6(), prev.component7(), prev.component8(), prev.component9(), prev.component10(), prev.component11(), prev.component12(), prev.component13(), prev.component14(), prev.component15(), prev.component16(), prev.component17(), prev.component18(), prev.component19(), prev.component20(), prev.component21(), prev.component22(), prev.component23(), prev.component24(), prev.component25(), prev.component26(), prev.component27(), prev.component28(), prev.component29(), prev.component30(), prev.component31(), prev.component32(), prev.component33(), trailerSettings.enabled, trailerSettings.delaySeconds, trailerSettings.detailAudioEnabled, prev.component37(), trailerSettings.source == TrailerSource.IMDB, prev.component39(), prev.component40(), prev.component41(), prev.component42(), prev.component43(), prev.component44(), prev.component45(), prev.component46())
            if (new == prev) {
                new = prev
            }
            if (load.compareAndSet(prev, new)) {
                return
            }
        }
    }
}
