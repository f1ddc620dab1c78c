/*
 * Fetches a person's combined credits in the given language; body() is null on an unsuccessful
 * response, and thrown errors reach the caller.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse

internal suspend fun fetchPersonCredits(
    service: TmdbMetadataService,
    personId: Int,
    normalizedLanguage: String
): TmdbPersonCreditsResponse? {
    return service.tmdbApi.getPersonCombinedCredits(
        personId = personId,
        apiKey = TMDB_API_KEY,
        language = normalizedLanguage
    ).body()
}
