package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbCollectionPart

// Parts without a release date sort last
internal object ReleaseDateComparator : Comparator<TmdbCollectionPart> {
    /**
     * Dates compare as strings, so "9999" follows any real ISO date.
     */
    override fun compare(a: TmdbCollectionPart, b: TmdbCollectionPart) =
        compareValues(a.releaseDate ?: "9999", b.releaseDate ?: "9999")
}
