/*
 * Fetches a person's details in the given language, returning null when the response is
 * unsuccessful; exceptions are not caught here.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbPersonResponse

internal suspend fun fetchPersonDetails(
    service: TmdbMetadataService,
    personId: Int,
    normalizedLanguage: String
): TmdbPersonResponse? {
    return service.tmdbApi.getPersonDetails(
        personId = personId,
        apiKey = TMDB_API_KEY,
        language = normalizedLanguage
    ).body()
}
