package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import java.net.URLEncoder

/**
 * Whether the add-on's manifest declares [resource] for [type] and an id prefix that [id] has. A
 * resource without its own types or id prefixes takes the manifest's; no prefixes means any id.
 */
internal fun Addon.servesResource(resource: String, type: String, id: String): Boolean {
    val declared = resources.find { it.name == resource } ?: return false
    val types = declared.types.ifEmpty { this.types }
    val prefixes = declared.idPrefixes ?: idPrefixes
    return (types.isEmpty() || type in types) && (prefixes.isEmpty() || prefixes.any { id.startsWith(it) })
}

/** A path segment as the add-on protocol sends it (percent-encoded, a space as %20). */
internal fun encodeAddonPathSegment(value: String): String =
    URLEncoder.encode(value, "UTF-8").replace("+", "%20")

/**
 * `{base}/{resource}/{type}/{id}.json`, or `{base}/{resource}/{type}/{id}/{extra}.json` with the
 * [extra] pairs as `name=value&...`; a query on the base URL stays at the end.
 */
internal fun addonResourceUrl(
    baseUrl: String,
    resource: String,
    type: String,
    id: String,
    extra: Map<String, String> = emptyMap()
): String {
    val query = baseUrl.substringAfter('?', "").let { if (it.isEmpty()) "" else "?$it" }
    val base = baseUrl.substringBefore('?').trimEnd('/')
    val extraPath = if (extra.isEmpty()) "" else "/" + extra.entries.joinToString("&") { (name, value) ->
        "${encodeAddonPathSegment(name)}=${encodeAddonPathSegment(value)}"
    }
    return "$base/$resource/${encodeAddonPathSegment(type)}/${encodeAddonPathSegment(id)}$extraPath.json$query"
}

/** How long an add-on reply is kept when it names no max-age. */
private const val DEFAULT_CACHE_MAX_AGE_MS = 5 * 60_000L

/**
 * The time a reply may be kept under its Cache-Control header: its max-age, nothing for no-store
 * or no-cache, else [DEFAULT_CACHE_MAX_AGE_MS].
 */
internal fun cacheMaxAgeMs(cacheControl: String?): Long {
    val directives = cacheControl.orEmpty().split(',').map { it.trim().lowercase() }
    if ("no-store" in directives || "no-cache" in directives) return 0L
    val maxAge = directives.firstOrNull { it.startsWith("max-age=") }?.substringAfter('=')?.toLongOrNull()
    return maxAge?.coerceAtLeast(0L)?.times(1000) ?: DEFAULT_CACHE_MAX_AGE_MS
}
