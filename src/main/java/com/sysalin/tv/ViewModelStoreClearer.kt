/*
 * Disposal result that clears every ViewModel held by the given owner's store when the effect is
 * disposed.
 */
package com.sysalin.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreClearer(
    private val navViewModelStoreOwner: ViewModelStoreOwner
) : DisposableEffectResult {
    override fun dispose() {
        navViewModelStoreOwner.viewModelStore.clear()
    }
}
