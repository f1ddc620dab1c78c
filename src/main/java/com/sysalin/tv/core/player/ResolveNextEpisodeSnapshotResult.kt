package com.sysalin.tv.core.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

/** Returns `true` when the [NetworkResult] is no longer [NetworkResult.Loading]. */
internal fun isNextEpisodeMetaSettled(result: NetworkResult<Meta>): Boolean =
    result !is NetworkResult.Loading
