package com.sysalin.tv.data.trailer

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Resolves trailer URLs from IMDb video pages using a WebView.
 */
class ImdbTrailerResolver {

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

}
