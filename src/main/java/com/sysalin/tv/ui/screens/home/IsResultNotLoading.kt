/*
 * Same test as isFocusResultNotLoading: true for any metadata result except Loading.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta

internal fun isResultNotLoading(result: NetworkResult<Meta>): Boolean = result !is NetworkResult.Loading
