/*
 * True only for Success or Error results; fetchExternalMeta uses it to skip Loading emissions.
 */
package com.sysalin.tv.ui.screens.home

internal suspend fun isSuccessOrError(result: com.sysalin.tv.core.network.NetworkResult<com.sysalin.tv.domain.model.Meta>): Boolean {
    return result is com.sysalin.tv.core.network.NetworkResult.Success || result is com.sysalin.tv.core.network.NetworkResult.Error
}
