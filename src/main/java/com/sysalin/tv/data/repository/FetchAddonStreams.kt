package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.repository.StreamRepositoryImpl.StreamAttemptFailure
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonStreams
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref

/**
 * Fetches a single addon's streams with the full outcome pipeline:
 *  - non-empty response -> emit as a group (unless it was already streamed via callback and isn't progressive)
 *  - empty response -> try inline streams embedded in the meta response
 *  - error -> record an attempted failure
 */
internal suspend fun StreamRepositoryImpl.fetchAddonStreams(
    addon: Addon,
    type: String,
    videoId: String,
    addonOutcome: Ref.ObjectRef<String>,
    addonStreamCount: Ref.IntRef,
    emittedViaCallback: Ref.BooleanRef,
    isProgressiveAddon: Boolean,
    resultChannel: Channel<AddonStreams>,
    attemptedFailures: MutableList<StreamAttemptFailure>,
) {
    // The callback can fire before the final result. Regular addons send their groups with
    // isPartial = false. Progressive addons send theirs with isPartial = true, so the final list
    // below is the only non-partial group for them.
    when (val result = getStreamsFromAddon(
        baseUrl = addon.baseUrl,
        type = type,
        videoId = videoId,
        addonName = addon.displayName,
        addonLogo = addon.logo,
        onStreamsFound = { partialStreams, _ ->
            emittedViaCallback.element = true
            resultChannel.send(
                AddonStreams(
                    addon.displayName,
                    addon.logo,
                    partialStreams,
                    replaceExisting = isProgressiveAddon,
                    isProgressiveSnapshot = isProgressiveAddon
                )
            )
        }
    )) {
        is NetworkResult.Success -> {
            val streams = result.data
            // An empty list counts as success but not as streams, so the fallback is to streams
            // embedded in the meta response.
            if (streams.isEmpty()) {
                val inlineStreams = fetchInlineStreamsFromMeta(addon, type, videoId)
                if (inlineStreams.isEmpty()) {
                    addonOutcome.element = "empty"
                    attemptedFailures.add(buildMissingStreamFailure(addon))
                } else {
                    addonOutcome.element = "ok_inline"
                    addonStreamCount.element = inlineStreams.size
                    resultChannel.send(
                        AddonStreams(addon.displayName, addon.logo, inlineStreams)
                    )
                }
                // Returning here keeps the outcome as "empty" or "ok_inline" instead of "ok".
                return
            }
            // Outcome and count are set before the early return below, so the caller's timing log
            // shows them even when nothing is re-sent.
            addonOutcome.element = "ok"
            addonStreamCount.element = streams.size
            // A regular addon that already sent via the callback would otherwise appear twice.
            if (emittedViaCallback.element && !isProgressiveAddon) {
                // Streams already streamed via callback for regular addons; don't re-emit.
                return
            }
            resultChannel.send(
                AddonStreams(addon.displayName, addon.logo, streams, replaceExisting = false)
            )
        }
        is NetworkResult.Error -> {
            addonOutcome.element = "error"
            attemptedFailures.add(buildAddonFailure(addon, result))
        }
        // Loading leaves the outcome at whatever the caller preset.
        NetworkResult.Loading -> {
            // Nothing to record for a loading state
        }
    }
}
