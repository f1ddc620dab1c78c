/*
 * Turns each player settings value into whether auto-play is in effect, with
 * AutoPlayEnabledFlowCollector doing the work for each value.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoPlayEnabledFlow(
    private val source: Flow<PlayerSettings>,
    private val policy: StreamAutoPlayPolicy
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect subscribes to the source again, and every settings value yields exactly one
        // Boolean.
        source.collect(AutoPlayEnabledFlowCollector(collector, policy))
    }
}
