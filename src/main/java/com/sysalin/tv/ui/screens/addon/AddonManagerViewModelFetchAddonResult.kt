/*
 * Fetches the add-on at a URL through the view model's add-on repository and returns its result
 * unchanged.
 */
package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon

internal suspend fun AddonManagerViewModel.fetchAddonResult(url: String): NetworkResult<Addon> =
    addonRepository.fetchAddon(url)
