/*
 * Reports whether a metadata fetch has settled: true for every result except Loading.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal class PrefetchMetaOnFocusCheck {
    operator fun invoke(result: NetworkResult<Meta>): Boolean =
        result !is NetworkResult.Loading
}
