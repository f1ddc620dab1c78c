/*
 * Returns true for any metadata network result except the Loading state.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal fun NetworkResult<Meta>.isNotLoading(): Boolean = this !is NetworkResult.Loading
