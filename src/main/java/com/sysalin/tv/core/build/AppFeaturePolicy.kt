package com.sysalin.tv.core.build

/**
 * Features this build shows or leaves out.
 */
object AppFeaturePolicy {
    /** Ratings are labelled with the IMDb logo (raw/imdb_logo_2016) rather than the word "IMDb". */
    val imdbRatingLogoEnabled: Boolean = true
}
