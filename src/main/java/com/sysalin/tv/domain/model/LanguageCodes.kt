package com.sysalin.tv.domain.model

import java.util.Locale

/**
 * The two-letter ISO 639-1 code of a language given as a code ("en", "eng", "pt-BR") or an English
 * name ("English"); of a list ("English, French") the first one counts. Null when unknown.
 */
fun normalizeLanguageCode(language: String?): String? {
    val first = language?.split(',', '/', '|')?.firstOrNull()?.trim().orEmpty()
    if (first.isEmpty()) return null
    val lower = first.lowercase(Locale.ROOT)
    val base = lower.substringBefore('-').substringBefore('_')
    if (base.length == 2 && base in Locale.getISOLanguages()) return base
    if (base.length == 3) {
        Locale.getISOLanguages().firstOrNull { code ->
            runCatching { Locale.forLanguageTag(code).isO3Language }.getOrNull() == base
        }?.let { return it }
    }
    return Locale.getISOLanguages().firstOrNull { code ->
        Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT) == lower
    }
}

/**
 * The main language of a country given as an ISO code ("US") or an English name ("United
 * States"); of a list the first country counts. Null when unknown.
 */
fun countryToLanguageCode(country: String?): String? {
    val first = country?.split(',', '/', '|')?.firstOrNull()?.trim().orEmpty()
    if (first.isEmpty()) return null
    val code = if (first.length == 2) {
        first.uppercase(Locale.ROOT)
    } else {
        Locale.getISOCountries().firstOrNull { iso ->
            Locale.Builder().setRegion(iso).build().getDisplayCountry(Locale.ENGLISH).equals(first, ignoreCase = true)
        }
    } ?: return null
    return COUNTRY_LANGUAGES[code]
}

private val COUNTRY_LANGUAGES = mapOf(
    "US" to "en", "GB" to "en", "CA" to "en", "AU" to "en", "NZ" to "en", "IE" to "en",
    "FR" to "fr", "BE" to "fr", "DE" to "de", "AT" to "de", "CH" to "de", "IT" to "it",
    "ES" to "es", "MX" to "es", "AR" to "es", "CO" to "es", "CL" to "es", "PT" to "pt",
    "BR" to "pt", "NL" to "nl", "SE" to "sv", "NO" to "no", "DK" to "da", "FI" to "fi",
    "PL" to "pl", "CZ" to "cs", "HU" to "hu", "RO" to "ro", "GR" to "el", "TR" to "tr",
    "RU" to "ru", "UA" to "uk", "JP" to "ja", "KR" to "ko", "CN" to "zh", "TW" to "zh",
    "HK" to "zh", "IN" to "hi", "TH" to "th", "ID" to "id", "IL" to "he", "IR" to "fa",
    "EG" to "ar", "SA" to "ar", "NG" to "en", "ZA" to "en", "PH" to "tl", "VN" to "vi"
)
