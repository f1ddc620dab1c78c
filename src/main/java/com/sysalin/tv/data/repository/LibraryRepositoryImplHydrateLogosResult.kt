/*
 * Turns a metadata fetch result into a flag that is true only for NetworkResult.Success.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal val hydrateLibraryLogosResult: suspend (NetworkResult<Meta>) -> Boolean = { result ->
    result is NetworkResult.Success
}
