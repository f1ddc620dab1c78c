package com.sysalin.tv.data.simkl

import okhttp3.OkHttpClient

/**
 * Calls the Simkl API over [httpClient], signed with [configuration] and the account token kept
 * in [authStorage]. Built by `core.di.NetworkModule`.
 */
class SimklApiClient(
    private val httpClient: OkHttpClient,
    private val configuration: SimklApiConfiguration,
    private val authStorage: SimklAuthStorage,
)
