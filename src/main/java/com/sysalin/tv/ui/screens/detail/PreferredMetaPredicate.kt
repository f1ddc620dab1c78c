/*
 * Acts as the Flow.first predicate that passes over Loading, so the first Success or Error ends
 * collection.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal class PreferredMetaPredicate : suspend (NetworkResult<Meta>) -> Boolean {
    override suspend fun invoke(result: NetworkResult<Meta>): Boolean = result !is NetworkResult.Loading
}
