/*
 * Reports whether a metadata network result has finished loading, whatever its outcome.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal suspend fun isNotLoadingResult(result: NetworkResult<Meta>): Boolean =
    result !is NetworkResult.Loading
