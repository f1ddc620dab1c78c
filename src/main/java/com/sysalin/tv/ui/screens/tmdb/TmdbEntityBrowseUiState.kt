/*
 * Describes the browse screen as one of three states: loading, loaded data, or an error with a
 * message.
 */
package com.sysalin.tv.ui.screens.tmdb

import com.sysalin.tv.core.tmdb.TmdbEntityBrowseData

sealed interface TmdbEntityBrowseUiState {
    data object Loading : TmdbEntityBrowseUiState
    data class Success(val data: TmdbEntityBrowseData) : TmdbEntityBrowseUiState
    data class Error(val message: String) : TmdbEntityBrowseUiState
}
