package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.LocalScraperResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptRuntime
import org.mozilla.javascript.ScriptableObject

/**
 * What a scraper's code is given besides its own: its id, its settings, and `fetch` (a promise of a
 * response with `ok`, `status`, `text()` and `json()`) over the app's HTTP client.
 */
private const val PRELUDE = """
function fetch(url, options) {
  return new Promise(function (resolve) {
    var response = __fetch(String(url), JSON.stringify(options || {}));
    resolve({
      ok: response.status >= 200 && response.status < 300, status: response.status, url: String(url),
      text: function () { return Promise.resolve(response.body); },
      json: function () { return Promise.resolve(JSON.parse(response.body)); }
    });
  });
}
var __result = null, __error = null;
"""

/**
 * Runs the code of JS scraper plugins with Rhino, interpreted as on Android. A scraper defines
 * `getStreams(tmdbId, mediaType, season, episode)` and answers its streams (objects with `url` and
 * `title`, `name`, `quality`, `size`, `headers`, `infoHash`, `fileIdx`), or a promise of them.
 * Built by `di.PluginModule`, one per app.
 */
class PluginRuntime {
    private val httpClient = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()

    /** The streams the scraper [code] answers; throws when it throws, rejects or never answers. */
    suspend fun executePlugin(
        code: String,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?,
        scraperId: String,
        scraperSettings: Map<String, Any>
    ): List<LocalScraperResult> = withContext(Dispatchers.IO) {
        val cx = Context.enter()
        try {
            cx.isInterpretedMode = true
            cx.languageVersion = Context.VERSION_ES6
            val scope = cx.initSafeStandardObjects()
            ScriptableObject.putProperty(scope, "__fetch", NativeFetch())
            cx.evaluateString(scope, PRELUDE, "prelude", 1, null)
            cx.evaluateString(scope, "var SCRAPER_ID = ${JSONObject.quote(scraperId)}, SCRAPER_SETTINGS = ${JSONObject(scraperSettings)};", "settings", 1, null)
            cx.evaluateString(scope, code, "$scraperId.js", 1, null)
            cx.evaluateString(
                scope,
                "Promise.resolve(getStreams(${JSONObject.quote(tmdbId)}, ${JSONObject.quote(mediaType)}, $season, $episode))" +
                    ".then(function (v) { __result = JSON.stringify(v || []); }, function (e) { __error = String(e); });",
                "run", 1, null
            )
            cx.processMicrotasks()
            val result = (scope.get("__result", scope) as? CharSequence)?.toString()
                ?: throw IllegalStateException("Scraper $scraperId: ${scope.get("__error", scope) as? CharSequence ?: "no answer"}")
            parseResults(JSONArray(result))
        } finally {
            Context.exit()
        }
    }

    private fun parseResults(array: JSONArray): List<LocalScraperResult> =
        (0 until array.length()).mapNotNull { array.optJSONObject(it) }.filter { it.has("url") }.map { item ->
            fun text(name: String) = item.optString(name).takeIf { item.has(name) && it.isNotBlank() }
            LocalScraperResult(
                title = text("title") ?: text("name").orEmpty(),
                url = item.getString("url"),
                name = text("name"),
                quality = text("quality"),
                size = text("size"),
                headers = item.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } },
                infoHash = text("infoHash"),
                fileIdx = if (item.has("fileIdx")) item.getInt("fileIdx") else null
            )
        }

    /** `__fetch(url, optionsJson)`: the status and body of one HTTP request; a failed request throws into the script. */
    private inner class NativeFetch : BaseFunction() {
        override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable?, args: Array<out Any?>): Any {
            val options = JSONObject(args.getOrNull(1)?.toString() ?: "{}")
            val headers = options.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } }.orEmpty()
            val method = options.optString("method", "GET").uppercase()
            val request = Request.Builder().url(args[0].toString()).headers(headers.toHeaders())
                .method(method, if (method == "GET" || method == "HEAD") null else options.optString("body").toRequestBody())
                .build()
            val (status, body) = try {
                httpClient.newCall(request).execute().use { it.code to it.body.string() }
            } catch (e: Exception) {
                throw ScriptRuntime.throwError(cx, scope, "fetch failed: ${e.message}")
            }
            return cx.newObject(scope).also {
                ScriptableObject.putProperty(it, "status", status)
                ScriptableObject.putProperty(it, "body", body)
            }
        }
    }
}
