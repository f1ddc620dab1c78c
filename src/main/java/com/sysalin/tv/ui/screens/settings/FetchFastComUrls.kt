package com.sysalin.tv.ui.screens.settings

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private const val FAST_COM_PREFS = "network_speed_test"
private const val FAST_COM_TOKEN_KEY = "fast_com_token"

/**
 * The download targets of fast.com (an outside service): its page names a script holding the
 * API token, and the API answers `{"targets":[{"url":...}]}`. The token is kept in preferences and
 * looked up again once when the API refuses it. Throws [IOException] when fast.com can't be reached.
 */
internal suspend fun fetchFastComUrls(context: Context): List<String> = withContext(Dispatchers.IO) {
    val prefs = context.applicationContext.getSharedPreferences(FAST_COM_PREFS, Context.MODE_PRIVATE)
    val cached = prefs.getString(FAST_COM_TOKEN_KEY, null)
    val fromCache = cached?.let { token -> runCatching { fastComTargets(token) }.getOrNull() }
    if (!fromCache.isNullOrEmpty()) return@withContext fromCache
    val token = fastComToken()
    prefs.edit().putString(FAST_COM_TOKEN_KEY, token).apply()
    fastComTargets(token).ifEmpty { throw IOException("fast.com returned no targets") }
}

/**
 * The base URL of a speed test server: [default], unless the system property `speedtest.baseUrl`
 * points them all at one server (the stand-in of stubs/speedtestserver).
 */
internal fun speedTestBaseUrl(default: String): String = System.getProperty("speedtest.baseUrl")?.trimEnd('/') ?: default

private fun fastComToken(): String {
    val page = httpGetText("${speedTestBaseUrl("https://fast.com")}/")
    val script = Regex("""src="(/app-[^"]+\.js)"""").find(page)?.groupValues?.get(1)
        ?: throw IOException("fast.com page has no app script")
    val js = httpGetText("${speedTestBaseUrl("https://fast.com")}$script")
    return Regex("""token:"([A-Za-z0-9]+)"""").find(js)?.groupValues?.get(1)
        ?: throw IOException("fast.com script has no token")
}

private fun fastComTargets(token: String): List<String> {
    val body = httpGetText("${speedTestBaseUrl("https://api.fast.com")}/netflix/speedtest/v2?https=true&token=$token&urlCount=5")
    val targets = JSONObject(body).optJSONArray("targets") ?: return emptyList()
    return (0 until targets.length()).mapNotNull { i ->
        targets.optJSONObject(i)?.optString("url")?.takeIf { it.isNotBlank() }
    }
}

private fun httpGetText(url: String): String {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.connectTimeout = 5000
    conn.readTimeout = 5000
    try {
        if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode} from $url")
        return conn.inputStream.bufferedReader().use { it.readText() }
    } finally {
        conn.disconnect()
    }
}
