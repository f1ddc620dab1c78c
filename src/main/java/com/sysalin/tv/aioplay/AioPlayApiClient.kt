package com.sysalin.tv.aioplay

import com.sysalin.tv.data.local.AioPlayStoredSession
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The AioPlay server this build names (BuildConfig.AIOPLAY_API_BASE_URL). */
private const val AIOPLAY_API_BASE_URL = "https://aioplay.example"

/**
 * The system property that points the client at another AioPlay server, e.g. the local stand-in
 * (`-Daioplay.baseUrl=http://127.0.0.1:7100`); unset or blank means [AIOPLAY_API_BASE_URL].
 */
const val AIOPLAY_BASE_URL_PROPERTY = "aioplay.baseUrl"

private val JSON = "application/json; charset=utf-8".toMediaType()

/** A refused request: the server's own message, or the HTTP status when it gave none. */
class AioPlayApiException(val status: Int, message: String) : IOException(message)

/**
 * The AioPlay server's JSON API under `<base>/api/v1`: sign-in, the catalogs of a section and
 * their items, an item's details, and playback sessions (start, heartbeat, finish). Every call
 * but sign-in carries the session token as a bearer token.
 */
@Singleton
class AioPlayApiClient @Inject constructor(
    private val http: OkHttpClient,
) {
    private val baseUrl: String
        get() = System.getProperty(AIOPLAY_BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }
            ?.trimEnd('/') ?: AIOPLAY_API_BASE_URL

    /** Signs in; the account's role is "user" where the server names none. */
    suspend fun login(username: String, password: String): AioPlayStoredSession {
        val body = JSONObject().put("username", username).put("password", password)
        val json = call(null, "POST", "/auth/login", body)
        return AioPlayStoredSession(
            token = json.getString("token"),
            username = json.optString("username", username),
            displayName = json.optString("display_name").ifBlank { username },
            role = json.optString("role").ifBlank { "user" }
        )
    }

    /** The catalogs of [section] (live or VOD), in the server's order. */
    suspend fun catalogs(token: String, section: AioPlaySection): List<AioPlayCatalog> {
        val json = call(token, "GET", "/catalogs?section=${section.name.lowercase()}")
        return json.optJSONArray("catalogs").objects().map { AioPlayCatalog(it.getString("id"), it.getString("name")) }
    }

    suspend fun catalogItems(token: String, catalog: String): List<AioPlayItem> {
        val json = call(token, "GET", "/catalogs/${segment(catalog)}/items")
        return json.optJSONArray("items").objects().map(::item)
    }

    suspend fun meta(token: String, type: String, id: String): AioPlayMetaDetails {
        val meta = call(token, "GET", "/meta/${segment(type)}/${segment(id)}").getJSONObject("meta")
        val videos = meta.optJSONArray("videos").objects().map {
            AioPlayVideo(
                id = it.getString("id"),
                title = it.optString("title"),
                season = it.optIntOrNull("season"),
                episode = it.optIntOrNull("episode")
            )
        }
        return AioPlayMetaDetails(item(meta), videos)
    }

    /** Opens a playback session for [item]: what to play (kind, URL) and the headers to send. */
    suspend fun startPlayback(token: String, item: AioPlayItem): AioPlayPlayback {
        val json = call(token, "POST", "/playback", JSONObject().put("id", item.id).put("type", item.type))
        val headers = json.optJSONObject("headers")
        return AioPlayPlayback(
            sessionId = json.getString("session_id"),
            target = AioPlayPlaybackTarget(
                kind = json.getString("kind"),
                url = json.getString("url"),
                requestHeaders = headers?.keys()?.asSequence()?.associateWith { headers.getString(it) }.orEmpty()
            )
        )
    }

    /** Keeps the session alive; throws once the server no longer has it. */
    suspend fun heartbeat(token: String, sessionId: String) {
        call(token, "POST", "/playback/${segment(sessionId)}/heartbeat", JSONObject())
    }

    suspend fun finishPlayback(token: String, sessionId: String) {
        call(token, "POST", "/playback/${segment(sessionId)}/finish", JSONObject())
    }

    private suspend fun call(token: String?, method: String, path: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("$baseUrl/api/v1$path")
                .method(method, body?.toString()?.toRequestBody(JSON))
                .apply { if (token != null) header("Authorization", "Bearer $token") }
                .header("Accept", "application/json")
                .build()
            http.newCall(request).execute().use { response ->
                val text = response.body.string()
                val json = runCatching { JSONObject(text) }.getOrNull()
                if (!response.isSuccessful) {
                    val message = json?.optString("error").orEmpty().ifBlank { "HTTP ${response.code}" }
                    throw AioPlayApiException(response.code, message)
                }
                json ?: JSONObject()
            }
        }

    private fun item(json: JSONObject) = AioPlayItem(
        json.getString("id"),
        json.getString("type"),
        json.optString("name"),
        json.optStringOrNull("description"),
        json.optStringOrNull("poster"),
        json.optStringOrNull("background"),
        json.optStringOrNull("logo")
    )

    private fun segment(value: String) = java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}

private fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

private fun JSONObject.optStringOrNull(name: String): String? =
    if (isNull(name)) null else optString(name).ifBlank { null }

private fun JSONObject.optIntOrNull(name: String): Int? = if (isNull(name)) null else optInt(name)
