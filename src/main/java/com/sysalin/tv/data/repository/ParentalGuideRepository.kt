package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.api.ParentalGuideApi
import com.sysalin.tv.ui.screens.player.ParentalWarning
import com.sysalin.tv.ui.screens.player.SeverityOrderComparator
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/** Severities from the worst; any other sorts after them. */
private val SEVERITY_ORDER = mapOf("severe" to 0, "moderate" to 1, "mild" to 2)

@Singleton
class ParentalGuideRepository @Inject constructor(
    private val api: ParentalGuideApi,
) {
    /**
     * The parental-guide warnings of the title [imdbId]: each category with the severity most
     * voters gave it, worst first; categories voted "none" are left out. Empty when the guide has
     * nothing or cannot be reached.
     */
    suspend fun getWarnings(imdbId: String): List<ParentalWarning> {
        val response = try {
            api.getParentsGuide(imdbId)
        } catch (e: IOException) {
            return emptyList()
        }
        if (!response.isSuccessful) return emptyList()
        return response.body()?.parentsGuide.orEmpty()
            .mapNotNull { category ->
                val severity = category.severityBreakdowns.orEmpty().maxByOrNull { it.voteCount }?.severityLevel
                    ?.takeIf { it.isNotBlank() && !it.equals("none", ignoreCase = true) } ?: return@mapNotNull null
                label(category.category) to severity
            }
            .sortedWith(SeverityOrderComparator<String>(SEVERITY_ORDER))
            .map { (label, severity) -> ParentalWarning(label, label(severity)) }
    }

    /** "SEXUAL_CONTENT" → "Sexual content". */
    private fun label(code: String): String =
        code.replace('_', ' ').lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
}
