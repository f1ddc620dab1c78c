/*
 * Collects every result of the all-addons stream query through a StreamLoadRetryCollector, which
 * acts only on successes, then marks the source chips that are still unresolved as errors.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.player.AutoPlaySelection

import kotlin.jvm.internal.Ref

internal suspend fun StreamScreenViewModel.loadStreamsFromAllAddons(
    installedAddonOrder: List<String>,
    resolvedAutoPlayTarget: Ref.BooleanRef,
    autoPlayInputs: AutoPlaySelection.Inputs
) {
    streamRepository.getStreamsFromAllAddons(
        type = contentType,
        videoId = videoId,
        season = season,
        episode = episode
    ).collect(
        StreamLoadRetryCollector(
            installedAddonOrder = installedAddonOrder,
            viewModel = this,
            resolvedAutoPlayTarget = resolvedAutoPlayTarget,
            autoPlayInputs = autoPlayInputs
        )
    )

    // Runs only after collect returns, meaning the flow completed without throwing.
    markRemainingSourceChipsAsError()
}
