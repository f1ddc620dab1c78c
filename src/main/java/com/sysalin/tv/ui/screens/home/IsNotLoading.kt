/*
 * True for any meta network result that is not Loading.
 */
package com.sysalin.tv.ui.screens.home

internal suspend fun isNotLoading(result: com.sysalin.tv.core.network.NetworkResult<com.sysalin.tv.domain.model.Meta>): Boolean {
    return result !is com.sysalin.tv.core.network.NetworkResult.Loading
}
