package com.sysalin.tv.core.plugin.cloudstream

import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalRepoParser @Inject constructor(
    private val moshi: Moshi,
)
