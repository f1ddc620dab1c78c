/*
 * Holds the IMDb Tapframe and SeriesGraph APIs as one injected singleton with no members of its
 * own.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.api.ImdbTapframeApi
import com.sysalin.tv.data.remote.api.SeriesGraphApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImdbEpisodeRatingsRepository @Inject constructor(
    private val imdbTapframeApi: ImdbTapframeApi,
    private val seriesGraphApi: SeriesGraphApi,
)
