/*
 * Suspend predicate over meta results that keeps every result except Loading emissions.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal class PrefetchMetaFilter : suspend (NetworkResult<Meta>) -> Boolean {
    override suspend fun invoke(it: NetworkResult<Meta>): Boolean = it !is NetworkResult.Loading
}
