/*
 * Same test as isNotLoading, true for any meta result except Loading, but file-private.
 */
package com.sysalin.tv.ui.screens.home

private suspend fun isPreloadNotLoading(result: com.sysalin.tv.core.network.NetworkResult<com.sysalin.tv.domain.model.Meta>): Boolean {
    return result !is com.sysalin.tv.core.network.NetworkResult.Loading
}
