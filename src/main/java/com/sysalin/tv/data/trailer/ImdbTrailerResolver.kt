package com.sysalin.tv.data.trailer

import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONTokener

/**
 * Resolves trailer URLs from IMDb video pages using a WebView.
 */
class ImdbTrailerResolver @Inject constructor(
    @ApplicationContext private val appContext: Context,
) {

    /**
     * WebView must be used on the main thread; the callback result resumes this coroutine.
     */
    private suspend fun evalJs(wv: WebView, js: String): String? =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                try {
                    // Resume only while active, because the callback can fire after cancellation.
                    wv.evaluateJavascript(js) { raw ->
                        if (cont.isActive) cont.resume(decodeJsString(raw))
                    }
                } catch (_: Exception) {
                    // A throwing call yields null rather than leaving the caller suspended.
                    if (cont.isActive) cont.resume(null)
                }
            }
        }

    private suspend fun loadAndSettle(wv: WebView, url: String) {
        // Reset the WebView before navigating to the requested page.
        withContext(Dispatchers.Main) {
            wv.loadUrl("about:blank")
        }
        withContext(Dispatchers.Main) {
            wv.loadUrl(url, mapOf("Referer" to "https://www.imdb.com/"))
        }
    }

    private suspend fun destroyWebView(wv: WebView) {
        withContext(Dispatchers.Main) {
            // Errors during teardown are swallowed.
            runCatching {
                wv.stopLoading()
                wv.destroy()
            }
        }
    }

    /**
     * evaluateJavascript hands the result over as JSON: a quoted, escaped string, or "null" when
     * the script gave no value. Anything but a string gives null.
     */
    private fun decodeJsString(raw: String?): String? {
        if (raw == null || raw == "null") return null
        return runCatching { JSONTokener(raw).nextValue() as? String }.getOrNull()
    }
}
