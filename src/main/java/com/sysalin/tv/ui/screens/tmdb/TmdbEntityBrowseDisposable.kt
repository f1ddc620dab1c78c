/*
 * Cleanup result for a DisposableEffect that removes the observer from the owner's lifecycle on
 * dispose, so it stops getting lifecycle events.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class TmdbEntityBrowseDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
