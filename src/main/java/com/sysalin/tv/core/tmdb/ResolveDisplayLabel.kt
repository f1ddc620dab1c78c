package com.sysalin.tv.core.tmdb

/**
 * The label to show for a TMDB title: its [localized] title, else (when the app's language is not
 * English) its English title [englishFallback], else its [fallback] (the original title); blanks
 * count as missing. Null when none has text.
 */
internal fun resolveDisplayLabel(
    localized: String?,
    fallback: String?,
    englishFallback: String?,
    normalizedLanguage: String
): String? {
    localized?.takeIf { it.isNotBlank() }?.let { return it }
    if (normalizedLanguage != "en") englishFallback?.takeIf { it.isNotBlank() }?.let { return it }
    return fallback?.takeIf { it.isNotBlank() }
}
