package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

/**
 * Matches the first meta result that is no longer loading.
 */
internal class MissingMetaResultPredicate {
    suspend operator fun invoke(result: NetworkResult<Meta>): Boolean {
        // Stops at the first result that is not Loading, success or failure.
        return result !is NetworkResult.Loading
    }
}
