/*
 * Formats a release date string as day, full month name and year, ordered for the default locale,
 * and returns an empty string when parsing fails.
 */
package com.sysalin.tv.ui.screens.detail

import android.text.format.DateFormat
import com.sysalin.tv.core.util.parseEpisodeReleaseLocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

fun formatReleaseDate(isoDate: String): String {
    val locale = Locale.getDefault()
    val date = parseEpisodeReleaseLocalDate(isoDate) ?: return ""
    val pattern = DateFormat.getBestDateTimePattern(locale, "dMMMMy")
    return DateTimeFormatter.ofPattern(pattern, locale).format(date)
}
