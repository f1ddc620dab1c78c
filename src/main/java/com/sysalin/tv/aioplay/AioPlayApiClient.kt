package com.sysalin.tv.aioplay

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
class AioPlayApiClient @Inject constructor(
    private val http: OkHttpClient,
)
