/*
 * Reports true for any network result except Loading, meaning the request has settled.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

private val isLoadedResult: suspend (NetworkResult<Meta>) -> Boolean = {
    it !is NetworkResult.Loading
}
