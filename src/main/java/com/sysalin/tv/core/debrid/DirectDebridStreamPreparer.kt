package com.sysalin.tv.core.debrid

import android.util.Log
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Instant playback: resolves the first debrid streams of a list ahead (as many as the debrid
 * settings say), so choosing one plays at once.
 */
@Singleton
class DirectDebridStreamPreparer @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val resolver: DirectDebridResolver,
) {
    /**
     * Resolves the first ready debrid streams of [streams] (from the add-ons of
     * [installedAddonOrder]) and reports each as [onPrepared] (the original, the stream with its
     * link). [playerSettings] are the settings the list was loaded with.
     */
    suspend fun prepare(
        streams: List<Stream>,
        season: Int?,
        episode: Int?,
        playerSettings: PlayerSettings,
        installedAddonOrder: Set<String>,
        onPrepared: (Stream, Stream) -> Unit,
    ) {
        val count = dataStore.settings.first().instantPlaybackStreamCount
        if (count <= 0) return
        streams.filter { stream ->
            stream.streamUrl == null && stream.addonName in installedAddonOrder &&
                (stream.isDirectDebrid || stream.debridCacheStatus?.state == StreamDebridCacheState.CACHED)
        }.take(count).forEach { original ->
            try {
                onPrepared(original, original.copy(url = resolver.resolve(original, season, episode)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("DirectDebridPreparer", "not prepared ${original.name}: ${e.message}")
            }
        }
    }

    /** [groups] with [prepared] in the place of [original]. */
    fun replacePreparedStream(groups: List<AddonStreams>, original: Stream, prepared: Stream): List<AddonStreams> =
        groups.map { group ->
            if (original in group.streams) group.copy(streams = group.streams.map { if (it == original) prepared else it }) else group
        }
}
