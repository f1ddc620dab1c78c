/*
 * Refreshes one addon by delegating to fetchAddon and returning its NetworkResult unchanged.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon

internal suspend fun AddonRepositoryImpl.refreshManifest(url: String): NetworkResult<Addon> = fetchAddon(url)
