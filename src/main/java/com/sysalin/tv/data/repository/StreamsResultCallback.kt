/*
 * Sends each non-empty stream batch into the result channel under the addon's name and logo, and
 * sets the shared flag so the caller knows something arrived this way.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref

private class StreamsResultCallback(
    private val emittedViaCallback: Ref.BooleanRef,
    private val resultChannel: Channel<AddonStreams>,
    private val addon: Addon,
    private val isProgressiveAddon: Boolean
) {
    suspend operator fun invoke(
        streams: List<Stream>,
        partial: Boolean
    ) {
        if (streams.isNotEmpty()) {
            emittedViaCallback.element = true
            resultChannel.send(
                AddonStreams(
                    addon.displayName,
                    addon.logo,
                    streams,
                    partial,
                    partial && isProgressiveAddon
                )
            )
        }
    }
}
