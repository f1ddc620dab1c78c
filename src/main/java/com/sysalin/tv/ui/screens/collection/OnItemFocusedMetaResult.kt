/*
 * True only for Success or Error results, so any other NetworkResult state counts as unfinished.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

private fun isFinishedMetaResult(r: NetworkResult<Meta>): Boolean {
    return r is NetworkResult.Success || r is NetworkResult.Error
}
