/*
 * Orders recommendation results so that those whose original language equals languageCode,
 * ignoring case, come before all others.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import java.util.Comparator

internal class OriginalLanguageMatchComparator<T>(
    private val languageCode: String
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Every compared element must be a TmdbRecommendationResult, or these casts throw.
        val itemA = a as TmdbRecommendationResult
        val itemB = b as TmdbRecommendationResult
        // The arguments are swapped so a match (true) sorts first; a null language counts as no
        // match.
        return compareValues(
            itemB.originalLanguage?.equals(languageCode, ignoreCase = true) == true,
            itemA.originalLanguage?.equals(languageCode, ignoreCase = true) == true
        )
    }
}
