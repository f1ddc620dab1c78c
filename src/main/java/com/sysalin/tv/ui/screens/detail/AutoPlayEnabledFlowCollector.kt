/*
 * Adapts a Boolean collector to receive player settings, passing on the policy's verdict on
 * auto-play for each value.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.flow.FlowCollector

class AutoPlayEnabledFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val policy: StreamAutoPlayPolicy
) : FlowCollector<PlayerSettings> {
    override suspend fun emit(value: PlayerSettings) {
        val autoplayEnabled = policy.isEffectivelyEnabled(value)
        // Nothing is de-duplicated here, so equal verdicts are emitted again.
        downstream.emit(autoplayEnabled)
    }
}
