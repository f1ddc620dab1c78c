/*
 * Reports whether a Meta network result is in any state other than Loading.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal suspend fun NetworkResult<Meta>.isNotLoading(): Boolean {
    return this !is NetworkResult.Loading
}
