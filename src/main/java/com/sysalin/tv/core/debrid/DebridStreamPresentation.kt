package com.sysalin.tv.core.debrid

import android.content.Context
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridSettings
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
    /**
     * [group] as [settings] list it: with a service set up, without the debrid streams the stream
     * rules hide (uncached ones when those are hidden; see [DirectDebridStreamFilter.allows]).
     */
    fun visible(group: AddonStreams, settings: DebridSettings): AddonStreams =
        DebridProviders.streamRules(settings)?.let { rules ->
            group.copy(streams = group.streams.filter { DirectDebridStreamFilter.allows(it, rules) })
        } ?: group

    /**
     * [result] with each stream a debrid service resolves (with a service set up) named and
     * described as the templates say; the size shows while the file size badges do, in
     * [context]'s units.
     */
    suspend fun present(result: NetworkResult<List<AddonStreams>>, context: Context): NetworkResult<List<AddonStreams>> {
        if (result !is NetworkResult.Success) return result
        val preferences = DebridProviders.streamRules(dataStore.settings.first()) ?: return result
        if (preferences.nameTemplate.isBlank() && preferences.descriptionTemplate.isBlank()) return result
        val showSize = streamBadgeSettingsDataStore.settings.first().showFileSizeBadges
        return NetworkResult.Success(result.data.map { group ->
            group.copy(streams = group.streams.map { stream ->
                if (stream.isTorrent || stream.isDirectDebrid || stream.clientResolve != null) {
                    formatter.format(stream, preferences.nameTemplate, preferences.descriptionTemplate, showSize, context)
                } else {
                    stream
                }
            })
        })
    }
}
