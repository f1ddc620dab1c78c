package com.sysalin.tv.core.streams

import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBadge
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Gives streams the badges of the badge rules (compiled once for each set of rules). */
@Singleton
class StreamBadgePresentation @Inject constructor(
    private val dataStore: StreamBadgeSettingsDataStore,
) {
    @Volatile
    private var compiled: Pair<List<StreamBadgeRule>, List<CompiledStreamBadgeFilter>> = emptyList<StreamBadgeRule>() to emptyList()

    private fun filters(rules: List<StreamBadgeRule>): List<CompiledStreamBadgeFilter> {
        compiled.takeIf { it.first == rules }?.let { return it.second }
        val filters = rules.mapNotNull { rule ->
            runCatching { Pattern.compile(rule.pattern, Pattern.CASE_INSENSITIVE) }.getOrNull()?.let { pattern ->
                CompiledStreamBadgeFilter(rule.name, StreamBadge(rule.name, rule.label), pattern, rule.pattern.takeIf { p -> p.all(Char::isLetterOrDigit) })
            }
        }
        compiled = rules to filters
        return filters
    }

    /** [stream]'s badges with those of the badge settings' rules it matches. */
    suspend fun badgesFor(stream: Stream): List<StreamBadge> = badgesFor(stream, dataStore.settings.first().rules)

    /** [stream]'s badges with those of the rules it matches added (each once). */
    fun badgesFor(stream: Stream, rules: List<StreamBadgeRule>): List<StreamBadge> {
        if (rules.isEmpty()) return stream.badges
        val text = listOfNotNull(stream.name, stream.title, stream.description, stream.behaviorHints?.filename).joinToString("\n")
        val matched = filters(rules).filter { filter ->
            filter.literalHint?.let { text.contains(it, ignoreCase = true) } != false &&
                filter.threadLocalMatcher.get().reset(text).find()
        }.map { it.badge }
        return (stream.badges + matched).distinctBy { it.id }
    }
}
