package com.sysalin.tv.core.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

/**
 * Returns true when this NetworkResult is no longer Loading.
 */
internal fun isMetaFetchSettled(result: NetworkResult<Meta>): Boolean =
    result !is NetworkResult.Loading
