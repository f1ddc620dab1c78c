/*
 * Any result other than Loading counts as ready, whatever its outcome.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal fun fallbackResultReady(result: NetworkResult<Meta>): Boolean {
    return result !is NetworkResult.Loading
}
