package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import retrofit2.Response
import javax.inject.Singleton

@Singleton
class TraktAuthService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val traktApi: TraktApi,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val authSessionNoticeDataStore: AuthSessionNoticeDataStore,
    private val credentials: TrackingClientCredentialsStore,
) {
    /** The "Bearer <token>" header of the active profile; null while Trakt is not connected. */
    suspend fun getAuthorizationHeader(): String? =
        traktAuthDataStore.getAccessToken()?.let { "Bearer $it" }

    /** Runs [request] with the authorization header; null while Trakt is not connected. */
    suspend fun <T> executeAuthorizedRequest(request: suspend (String) -> Response<T>): Response<T>? {
        val header = getAuthorizationHeader() ?: return null
        return request(header)
    }
}
