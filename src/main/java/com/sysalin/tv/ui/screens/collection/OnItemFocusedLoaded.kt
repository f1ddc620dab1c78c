/*
 * Tells whether a meta result has finished loading, which here means any state except Loading.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

private fun isNotLoadingResult(r: NetworkResult<Meta>): Boolean {
    return r !is NetworkResult.Loading
}
