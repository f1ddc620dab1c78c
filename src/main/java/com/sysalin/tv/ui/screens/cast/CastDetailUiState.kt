/*
 * Cast detail screen state: loading, failed with a message, or holding the loaded person detail.
 */
package com.sysalin.tv.ui.screens.cast

import com.sysalin.tv.domain.model.PersonDetail

sealed interface CastDetailUiState {
    data object Loading : CastDetailUiState
    data class Error(val message: String) : CastDetailUiState
    data class Success(val personDetail: PersonDetail) : CastDetailUiState
}
