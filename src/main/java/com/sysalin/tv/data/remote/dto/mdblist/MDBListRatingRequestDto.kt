package com.sysalin.tv.data.remote.dto.mdblist

/**
 * Both fields have no defaults, so callers must always supply ids and provider.
 */
data class MDBListRatingRequestDto(
    val ids: List<String>,
    val provider: String
)
