/*
 * Sends one meta request for a full URL through the repository's api and returns the raw Retrofit
 * response.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.MetaResponseDto
import retrofit2.Response

internal class AddonMetaRequest(
    private val repository: MetaRepositoryImpl,
    private val url: String
) {
    suspend fun fetch(): Response<MetaResponseDto> = repository.api.getMeta(url)
}
