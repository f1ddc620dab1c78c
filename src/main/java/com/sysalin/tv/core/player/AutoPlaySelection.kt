package com.sysalin.tv.core.player

import com.sysalin.tv.core.debrid.DirectDebridStreamFilter
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.Stream

/** The stream auto-play picks from a list already in the installed add-on order. */
object AutoPlaySelection {

    /**
     * What the pick rests on: the auto-play settings and the binge group last played for the
     * title ([preferredBingeGroup], null when none is kept or reusing it is off).
     */
    data class Inputs(
        val enabled: Boolean,
        val selectedAddons: Set<String> = emptySet(),
        val selectedPlugins: Set<String> = emptySet(),
        val preferredBingeGroup: String? = null,
        /** In the REGEX_MATCH mode, the pattern a stream's name or title must contain a match of. */
        val pattern: Regex? = null
    ) {
        companion object {
            fun from(settings: PlayerSettings, persistedBingeGroup: String?): Inputs = Inputs(
                enabled = StreamAutoPlayPolicy.isEffectivelyEnabled(settings),
                selectedAddons = settings.streamAutoPlaySelectedAddons,
                selectedPlugins = settings.streamAutoPlaySelectedPlugins,
                preferredBingeGroup = persistedBingeGroup.takeIf { settings.streamAutoPlayReuseBingeGroup },
                pattern = settings.streamAutoPlayRegex
                    .takeIf { settings.streamAutoPlayMode == StreamAutoPlayMode.REGEX_MATCH && it.isNotBlank() }
                    ?.let { runCatching { Regex(it, RegexOption.IGNORE_CASE) }.getOrNull() }
            )
        }
    }

    /**
     * The first stream of [streams] auto-play may open: one with a URL the player opens itself,
     * from an add-on or plugin chosen for auto-play (all of them when none is chosen), matching the
     * pattern of the REGEX_MATCH mode when there is one, and not a
     * debrid stream that the stream rules of [debridPreferences] hide. A stream of the preferred binge
     * group goes first; with [bingeGroupOnly] only such a stream is taken. Null when auto-play is
     * off or nothing is eligible.
     */
    fun select(
        streams: List<Stream>,
        inputs: Inputs,
        debridPreferences: DebridStreamPreferences? = null,
        bingeGroupOnly: Boolean = false
    ): Stream? {
        if (!inputs.enabled) return null
        val sources = inputs.selectedAddons + inputs.selectedPlugins
        val candidates = streams.filter { stream ->
            stream.streamUrl != null &&
                (sources.isEmpty() || stream.addonName in sources) &&
                (inputs.pattern == null || listOfNotNull(stream.name, stream.title).any { inputs.pattern.containsMatchIn(it) }) &&
                (debridPreferences == null || DirectDebridStreamFilter.allows(stream, debridPreferences))
        }
        val bingeMatch = inputs.preferredBingeGroup?.let { group ->
            candidates.firstOrNull { it.behaviorHints?.bingeGroup == group }
        }
        return if (bingeGroupOnly) bingeMatch else bingeMatch ?: candidates.firstOrNull()
    }
}
