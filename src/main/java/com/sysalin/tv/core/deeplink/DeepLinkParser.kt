package com.sysalin.tv.core.deeplink

import android.net.Uri
import com.sysalin.tv.domain.deeplink.AppDeepLink

/**
 * Reads the links the app opens with, in Stremio's form: `stremio:///detail/{type}/{id}` opens a
 * title; `stremio://{host}/.../manifest.json`, or the same manifest URL over http(s), installs an
 * add-on. Anything else is null.
 */
object DeepLinkParser {
    private const val STREMIO_SCHEME = "stremio"
    private const val DETAIL = "detail"
    private const val MANIFEST_FILE = "manifest.json"

    fun parse(url: String): AppDeepLink? {
        val trimmed = url.trim()
        val uri = runCatching { Uri.parse(trimmed) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase() ?: return null
        // stremio:///detail/movie/tt1 has no host; stremio://detail/movie/tt1 names it as the host.
        val segments = listOfNotNull(uri.host?.takeIf { it.isNotEmpty() }) + uri.pathSegments
        return when {
            scheme == STREMIO_SCHEME && segments.firstOrNull() == DETAIL ->
                if (segments.size >= 3) AppDeepLink.Meta(type = segments[1], id = segments[2]) else null
            scheme !in setOf(STREMIO_SCHEME, "http", "https") -> null
            uri.lastPathSegment == MANIFEST_FILE && !uri.host.isNullOrEmpty() -> AppDeepLink.AddonInstall(trimmed)
            else -> null
        }
    }
}
