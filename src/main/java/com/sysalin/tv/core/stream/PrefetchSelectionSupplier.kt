package com.sysalin.tv.core.stream

import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.debrid.DirectDebridStreamFilter
import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.core.player.PrefetchedSelection
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.screens.stream.isReadyForDebridPreparation
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

@Singleton
class PrefetchSelectionSupplier @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val directDebridResolver: DirectDebridResolver,
    private val streamBadgePresentation: StreamBadgePresentation,
) {
    private val _heroSourceSignal = MutableStateFlow<SourcePrefetchSignal?>(null)

    /** The details hero's source: what its last prefetch picked, by the hero's prefetch key. */
    val heroSourceSignal: StateFlow<SourcePrefetchSignal?> = _heroSourceSignal.asStateFlow()

    /**
     * Ranks prefetched [streamAddons] the way the streams screen orders them (installed add-on
     * order) and picks what auto-play would open for [contentId], with its URL and headers; a
     * cached debrid stream has its link resolved ahead when nothing else is eligible. Null when
     * auto-play is off or no stream is eligible. The pick of the hero's prefetch ([heroSourceKey])
     * is reported as [heroSourceSignal].
     */
    suspend fun rankAndPreResolve(
        streamAddons: List<AddonStreams>,
        contentId: String,
        season: Int?,
        episode: Int?,
        heroSourceKey: String? = null
    ): PrefetchedSelection? {
        val settings = playerSettingsDataStore.playerSettings.first()
        val bingeGroup = if (settings.streamAutoPlayReuseBingeGroup) bingeGroupCacheDataStore.get(contentId) else null
        val inputs = AutoPlaySelection.Inputs.from(settings, bingeGroup)
        if (!inputs.enabled) {
            reportHeroSource(heroSourceKey, SourcePrefetchPhase.EMPTY, null)
            return null
        }
        val addonOrder = addonRepository.getInstalledAddons().first().enabledAddons().map { it.displayName }
        val ranked = StreamAutoPlaySelector.orderAddonStreams(streamAddons, addonOrder).flatMap { it.streams }
        // The stream rules hold while a debrid service is set up, as on the streams screen.
        val debridPreferences = DebridProviders.streamRules(debridSettingsDataStore.settings.first())
        val stream = AutoPlaySelection.select(ranked, inputs, debridPreferences)
            ?: preResolveDebrid(ranked, inputs, debridPreferences, season, episode, heroSourceKey)
        val url = stream?.streamUrl
        reportHeroSource(heroSourceKey, if (url != null) SourcePrefetchPhase.READY else SourcePrefetchPhase.EMPTY, stream)
        if (stream == null || url == null) return null
        return PrefetchedSelection(
            contentId = contentId,
            season = season,
            episode = episode,
            stream = stream,
            url = url,
            headers = stream.behaviorHints?.proxyHeaders.orEmpty(),
            heroSourceKey = heroSourceKey
        )
    }

    /**
     * The first cached debrid stream of [ranked] with its link resolved, when a debrid service is
     * set up ([debridPreferences] then hold) and auto-play may open it (reported RANKED while it
     * resolves); null otherwise.
     */
    private suspend fun preResolveDebrid(
        ranked: List<Stream>,
        inputs: AutoPlaySelection.Inputs,
        debridPreferences: DebridStreamPreferences?,
        season: Int?,
        episode: Int?,
        heroSourceKey: String?
    ): Stream? {
        if (debridPreferences == null) return null
        val candidate = ranked.firstOrNull { it.isReadyForDebridPreparation() } ?: return null
        reportHeroSource(heroSourceKey, SourcePrefetchPhase.RANKED, candidate)
        val resolved = try {
            candidate.copy(url = directDebridResolver.resolveForPlayback(candidate, season, episode))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
        return AutoPlaySelection.select(listOf(resolved), inputs, debridPreferences)
    }

    /** Reports [stream] (its facts and badges) in [phase] for the hero's prefetch [key]; nothing for other prefetches. */
    private suspend fun reportHeroSource(key: String?, phase: SourcePrefetchPhase, stream: Stream?) {
        if (key == null) return
        val badges = stream?.let { streamBadgePresentation.badgesFor(it) }.orEmpty()
        _heroSourceSignal.value = SourcePrefetchSignal(key, phase, stream?.let(DirectDebridStreamFilter::facts), badges)
    }
}
