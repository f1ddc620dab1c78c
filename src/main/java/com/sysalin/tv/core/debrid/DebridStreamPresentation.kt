package com.sysalin.tv.core.debrid

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.StreamDebridCacheState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** How debrid streams show: which are listed, and their names and descriptions from the debrid settings' templates. */
@Singleton
class DebridStreamPresentation @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val formatter: DebridStreamFormatter,
) {
    /** [group] as [settings] list it: without the uncached debrid streams when those are hidden. */
    fun visible(group: AddonStreams, settings: DebridSettings): AddonStreams =
        if (settings.streamPreferences.showUncached) group else group.copy(
            streams = group.streams.filter { it.debridCacheStatus?.state != StreamDebridCacheState.NOT_CACHED }
        )

    /**
     * [result] with each stream a debrid service resolves (with a service set up) named and
     * described as the templates say; the size shows while the file size badges do.
     */
    suspend fun present(result: NetworkResult<List<AddonStreams>>): NetworkResult<List<AddonStreams>> {
        if (result !is NetworkResult.Success) return result
        val settings = dataStore.settings.first()
        val preferences = settings.streamPreferences
        if (DebridProviders.configuredServices(settings).isEmpty() || (preferences.nameTemplate.isBlank() && preferences.descriptionTemplate.isBlank())) {
            return result
        }
        val showSize = streamBadgeSettingsDataStore.settings.first().showFileSizeBadges
        return NetworkResult.Success(result.data.map { group ->
            group.copy(streams = group.streams.map { stream ->
                if (stream.isTorrent || stream.isDirectDebrid || stream.clientResolve != null) {
                    formatter.format(stream, preferences.nameTemplate, preferences.descriptionTemplate, showSize)
                } else {
                    stream
                }
            })
        })
    }
}
