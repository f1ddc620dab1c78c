package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon

/**
 * An addon whose info can't be fetched is shown by its URL; duplicate URLs keep one entry.
 */
internal suspend fun AddonManagerViewModel.addedNames(added: List<String>): Map<String, String> =
    added.associate { url ->
        url to (fetchAddonInfo(url)?.name ?: url)
    }

/** The add-on's manifest at [url], none when it cannot be read. */
internal suspend fun AddonManagerViewModel.fetchAddonInfo(url: String): Addon? =
    (fetchAddonResult(url) as? NetworkResult.Success)?.data
