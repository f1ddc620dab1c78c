package com.sysalin.tv.core.stream

import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.core.player.PrefetchedSelection
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import javax.inject.Inject
import javax.inject.Singleton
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
    /**
     * Ranks prefetched [streamAddons] the way the streams screen orders them (installed add-on
     * order) and picks what auto-play would open for [contentId], with its URL and headers. Null
     * when auto-play is off or no stream is eligible.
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
        if (!inputs.enabled) return null
        val addonOrder = addonRepository.getInstalledAddons().first().enabledAddons().map { it.displayName }
        val ranked = StreamAutoPlaySelector.orderAddonStreams(streamAddons, addonOrder).flatMap { it.streams }
        val stream = AutoPlaySelection.select(ranked, inputs) ?: return null
        val url = stream.streamUrl ?: return null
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
}
