package com.sysalin.tv.core.util

import java.time.LocalDate

/**
 * The calendar day of an episode's release as add-ons give it ("2024-05-01" or a full ISO time
 * such as "2024-05-01T00:00:00.000Z"); null when it is blank or not a date.
 */
fun parseEpisodeReleaseLocalDate(released: String): LocalDate? =
    runCatching { LocalDate.parse(released.trim().take(10)) }.getOrNull()
