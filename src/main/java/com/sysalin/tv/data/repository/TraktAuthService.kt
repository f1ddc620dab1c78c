package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.StartupAuthNotice
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktRevokeRequestDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import javax.inject.Singleton

/** A device code login in progress: [userCode] is entered at [verificationUrl] until [expiresAtMs]; poll every [intervalSeconds]. */
data class TraktDeviceCode(
    val deviceCode: String,
    val userCode: String,
    val verificationUrl: String,
    val expiresAtMs: Long,
    val intervalSeconds: Int,
)

/** What one poll of a device code gave. */
sealed interface TraktTokenPoll {
    /** The user approved: the session is stored. */
    data object Approved : TraktTokenPoll
    data object Pending : TraktTokenPoll
    /** The poll did not reach Trakt; the next one tries again. */
    data object NetworkError : TraktTokenPoll
    /** Polled too often: wait longer before the next poll. */
    data object SlowDown : TraktTokenPoll
    /** The login ended without a session, for the reason [message]. */
    data class Failed(val message: String) : TraktTokenPoll
}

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

    /**
     * Runs [request] with the authorization header; null while Trakt is not connected. A token
     * Trakt no longer takes (401) is renewed with the refresh token and the request runs again.
     */
    suspend fun <T> executeAuthorizedRequest(request: suspend (String) -> Response<T>): Response<T>? {
        val header = getAuthorizationHeader() ?: return null
        val response = request(header)
        if (response.code() != 401) return response
        return refreshSession(header)?.let { request(it) } ?: response
    }

    /**
     * Renews the active profile's session with its refresh token; the new header, or null. A
     * header other than [failedHeader] is a renewal made meanwhile, taken as it is. When Trakt
     * refuses the refresh token, the session ends and the next start tells the user so.
     */
    suspend fun refreshSession(failedHeader: String? = null): String? = refreshMutex.withLock {
        val current = getAuthorizationHeader()
        if (current != null && failedHeader != null && current != failedHeader) return current
        val refreshToken = traktAuthDataStore.getRefreshToken() ?: return null
        val response = try {
            traktApi.refreshToken(
                mapOf(
                    "refresh_token" to refreshToken,
                    "client_id" to credentials.traktClientId(),
                    "client_secret" to credentials.traktClientSecret(),
                    "redirect_uri" to "urn:ietf:wg:oauth:2.0:oob",
                    "grant_type" to "refresh_token"
                )
            )
        } catch (e: IOException) {
            return null
        }
        val accessToken = response.body()?.get("access_token") as? String
        if (response.isSuccessful && accessToken != null) {
            traktAuthDataStore.saveSession(accessToken, response.body()?.get("refresh_token") as? String, traktAuthDataStore.username().first())
            return "Bearer $accessToken"
        }
        if (response.code() in 400..401) {
            traktAuthDataStore.clearSession()
            authSessionNoticeDataStore.recordNotice(StartupAuthNotice.TRAKT)
        }
        return null
    }

    private val refreshMutex = Mutex()

    /** Whether the user's Trakt client id and secret (Settings, tracking credentials) are both set. */
    fun hasClientCredentials(): Boolean =
        credentials.traktClientId().isNotBlank() && credentials.traktClientSecret().isNotBlank()

    /** Asks Trakt for a device code with the user's client id; a failure carries the message to show. */
    suspend fun startDeviceAuth(): Result<TraktDeviceCode> {
        if (!hasClientCredentials()) return Result.failure(IllegalStateException(context.getString(R.string.trakt_error_missing_credentials)))
        val response = try {
            traktApi.requestDeviceCode(mapOf("client_id" to credentials.traktClientId()))
        } catch (e: IOException) {
            return Result.failure(IllegalStateException(context.getString(R.string.trakt_error_network_retry), e))
        }
        val body = response.body()
        if (response.code() == 429) {
            val minutes = response.headers()["Retry-After"]?.toLongOrNull()?.let { (it + 59) / 60 }
            return Result.failure(
                IllegalStateException(
                    if (minutes == null) context.getString(R.string.trakt_error_rate_limit_reached)
                    else context.getString(R.string.trakt_error_rate_limited_minutes, minutes.toInt())
                )
            )
        }
        if (!response.isSuccessful || body == null) {
            return Result.failure(IllegalStateException(context.getString(R.string.trakt_error_failed_start_code, response.code())))
        }
        val deviceCode = body["device_code"] as? String
        val userCode = body["user_code"] as? String
        if (deviceCode == null || userCode == null) return Result.failure(IllegalStateException(context.getString(R.string.trakt_error_failed_start)))
        return Result.success(
            TraktDeviceCode(
                deviceCode = deviceCode,
                userCode = userCode,
                verificationUrl = body["verification_url"] as? String ?: "https://trakt.tv/activate",
                expiresAtMs = System.currentTimeMillis() + ((body["expires_in"] as? Number)?.toLong() ?: 600L) * 1000,
                intervalSeconds = (body["interval"] as? Number)?.toInt() ?: 5
            )
        )
    }

    /** Polls [code] once; on approval stores the session (tokens and account name) for the active profile. */
    suspend fun pollDeviceToken(code: TraktDeviceCode): TraktTokenPoll {
        val response = try {
            traktApi.requestDeviceToken(
                mapOf("code" to code.deviceCode, "client_id" to credentials.traktClientId(), "client_secret" to credentials.traktClientSecret())
            )
        } catch (e: IOException) {
            return TraktTokenPoll.NetworkError
        }
        val accessToken = response.body()?.get("access_token") as? String
        return when {
            response.isSuccessful && accessToken != null -> {
                val username = runCatching {
                    @Suppress("UNCHECKED_CAST")
                    (traktApi.getUserSettings("Bearer $accessToken").body()?.get("user") as? Map<String, Any?>)?.get("username") as? String
                }.getOrNull()
                traktAuthDataStore.saveSession(accessToken, response.body()?.get("refresh_token") as? String, username)
                TraktTokenPoll.Approved
            }
            response.code() == 400 -> TraktTokenPoll.Pending
            response.code() == 429 -> TraktTokenPoll.SlowDown
            else -> TraktTokenPoll.Failed(
                when (response.code()) {
                    404 -> context.getString(R.string.trakt_error_invalid_device_code)
                    409 -> context.getString(R.string.trakt_error_code_used)
                    410 -> context.getString(R.string.trakt_error_code_expired)
                    418 -> context.getString(R.string.trakt_error_denied)
                    else -> context.getString(R.string.trakt_error_token_polling_failed_code, response.code())
                }
            )
        }
    }

    /**
     * Forgets the active profile's session, then revokes its token at Trakt (a failure there is not
     * kept): a request that the revocation refuses finds no refresh token to renew the session with.
     */
    suspend fun signOut() {
        val token = traktAuthDataStore.getAccessToken()
        traktAuthDataStore.clearSession()
        if (token != null) {
            runCatching { traktApi.revokeToken(TraktRevokeRequestDto(token, credentials.traktClientId(), credentials.traktClientSecret())) }
        }
    }
}
