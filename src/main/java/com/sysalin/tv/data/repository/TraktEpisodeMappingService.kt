package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.domain.repository.MetaRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TraktEpisodeMappingService @Inject constructor(
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val metaRepository: MetaRepository,
)
