package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TmdbMetadataService @Inject constructor(
    private val tmdbApi: TmdbApi,
)
