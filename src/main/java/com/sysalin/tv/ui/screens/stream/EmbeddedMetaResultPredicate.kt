package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

/**
 * Matches the first meta result that is no longer loading.
 */
internal class EmbeddedMetaResultPredicate {
    suspend operator fun invoke(result: NetworkResult<Meta>): Boolean {
        // Any result other than Loading matches, including failures.
        return result !is NetworkResult.Loading
    }
}
