/*
 * Tells whether a candidate's metadata request has stopped loading.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

/**
 * Any result other than Loading, including errors, counts as settled.
 */
internal suspend fun isCandidateMetaSettled(result: NetworkResult<Meta>): Boolean =
    result !is NetworkResult.Loading
