/*
 * Effect cleanup that removes the given observer from its owner's lifecycle when the effect leaves
 * composition, so lifecycle events stop reaching it.
 */
package com.sysalin.tv.ui.screens.stream

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StreamScreenDisposableEffect(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
