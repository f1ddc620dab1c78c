package com.sysalin.tv.data.simkl

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The system property that points the app at another Simkl server, e.g. `-Dsimkl.baseUrl=http://127.0.0.1:8400`. */
const val SIMKL_BASE_URL_PROPERTY = "simkl.baseUrl"

private const val SIMKL_API_URL = "https://api.simkl.com/"

/** A Simkl call that failed with the HTTP status [code]. */
class SimklApiException(val code: Int) : IOException("Simkl request failed: HTTP $code")

/**
 * Calls the Simkl API over [httpClient], signed with [configuration] and the account token kept
 * in [authStorage]. Built by `core.di.NetworkModule`; the server is [SIMKL_BASE_URL_PROPERTY]'s
 * when that is set (read on each call).
 */
class SimklApiClient(
    private val httpClient: OkHttpClient,
    private val configuration: SimklApiConfiguration,
    private val authStorage: SimklAuthStorage,
) {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    /** Asks for a PIN code the user enters at Simkl's PIN page. */
    suspend fun requestPin(): SimklPinResponse =
        json.decodeFromString(send("oauth/pin", query = mapOf("client_id" to configuration.clientId), signed = false))

    /** The state of the PIN [userCode]: its access token once the user approved it. */
    suspend fun pollPin(userCode: String): SimklPinResponse =
        json.decodeFromString(send("oauth/pin/$userCode", query = mapOf("client_id" to configuration.clientId), signed = false))

    /** The account signed in with [accessToken]. */
    suspend fun userSettings(accessToken: String): SimklUserSettingsResponse =
        json.decodeFromString(send("users/settings", body = "{}", token = accessToken))

    suspend fun activities(): SimklActivities = json.decodeFromString(send("sync/activities", body = "{}"))

    /** The lists' items: of one type ([type] its path) or of all (""), as [query] narrows them. */
    suspend fun allItems(type: String, query: Map<String, String>): SimklAllItems =
        json.decodeFromString(send("sync/all-items/$type", query = query))

    suspend fun playback(): List<SimklPlaybackItem> = json.decodeFromString(send("sync/playback"))

    /** Forgets the paused playback [id]. */
    suspend fun removePlayback(id: Long) {
        send("sync/playback/$id", method = "DELETE")
    }

    /** Adds the plays of [request] to the history, or removes them when [remove]. */
    suspend fun history(request: SimklHistoryRequest, remove: Boolean): SimklHistoryResponse =
        json.decodeFromString(send(if (remove) "sync/history/remove" else "sync/history", body = json.encodeToString(request)))

    /** Puts each title of [request] in the list its [SimklListItem.to] names. */
    suspend fun addToList(request: SimklListRequest) {
        send("sync/add-to-list", body = json.encodeToString(request))
    }

    /** Tells Simkl the playback of [request] started, paused or stopped ([action]). */
    suspend fun scrobble(action: String, request: SimklScrobbleRequest) {
        send("scrobble/$action", body = json.encodeToString(request))
    }

    /** The answer's text; a failed status is thrown as [SimklApiException]. */
    private suspend fun send(
        path: String,
        query: Map<String, String> = emptyMap(),
        body: String? = null,
        method: String = if (body == null) "GET" else "POST",
        signed: Boolean = true,
        token: String? = null,
    ): String {
        val base = System.getProperty(SIMKL_BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.trimEnd('/')?.plus("/") ?: SIMKL_API_URL
        val url = (base + path.trimEnd('/')).toHttpUrl().newBuilder().apply {
            query.forEach { (name, value) -> addQueryParameter(name, value) }
            addQueryParameter("app-name", configuration.appName)
        }.build()
        val bearer = token ?: if (signed) authStorage.accessToken.first() else null
        val request = Request.Builder().url(url)
            .header("simkl-api-key", configuration.clientId)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (bearer != null) header("Authorization", "Bearer $bearer") }
            .build()
        return withContext(Dispatchers.IO) {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw SimklApiException(response.code)
                response.body.string()
            }
        }
    }
}

/** An answer of the PIN flow: a new code, or a code's state ([result] "OK" with [accessToken] once approved). */
@Serializable
data class SimklPinResponse(
    val result: String? = null,
    val message: String? = null,
    @SerialName("user_code") val userCode: String? = null,
    @SerialName("verification_url") val verificationUrl: String? = null,
    @SerialName("expires_in") val expiresIn: Long? = null,
    val interval: Int? = null,
    @SerialName("access_token") val accessToken: String? = null,
)

/** A movie or show in a history or scrobble body, by its [ids]; a show names its [seasons]' episodes. */
@Serializable
data class SimklHistoryItem(
    val ids: Map<String, String>,
    @SerialName("watched_at") val watchedAt: String? = null,
    val seasons: List<SimklSeason>? = null,
)

@Serializable
data class SimklHistoryRequest(
    val movies: List<SimklHistoryItem> = emptyList(),
    val shows: List<SimklHistoryItem> = emptyList(),
)

/** A title for a list: [to] is the list ("plantowatch", "watching", "completed", "hold", "dropped"). */
@Serializable
data class SimklListItem(val to: String, val ids: Map<String, String>)

@Serializable
data class SimklListRequest(
    val movies: List<SimklListItem> = emptyList(),
    val shows: List<SimklListItem> = emptyList(),
)

@Serializable
data class SimklHistoryCounts(val movies: Int = 0, val shows: Int = 0, val episodes: Int = 0)

@Serializable
data class SimklHistoryResponse(val added: SimklHistoryCounts? = null, val deleted: SimklHistoryCounts? = null)

@Serializable
data class SimklScrobbleEpisode(val season: Int, val number: Int)

@Serializable
data class SimklScrobbleRequest(
    val progress: Float,
    val movie: SimklHistoryItem? = null,
    val show: SimklHistoryItem? = null,
    val episode: SimklScrobbleEpisode? = null,
)
