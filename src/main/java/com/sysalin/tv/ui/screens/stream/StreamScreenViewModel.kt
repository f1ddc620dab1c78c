package com.sysalin.tv.ui.screens.stream

import android.content.Context

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.debrid.DebridStreamPresentation
import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.debrid.DirectDebridStreamPreparer
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.player.SubtitleFileCache
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.StreamLinkCacheDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.SubtitleRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

private const val TAG = "StreamScreenViewModel"

private const val DIRECT_AUTOPLAY_HARD_TIMEOUT_MS = 95_000L

/**
 * Key order: info hash with file index, then URL, then resolve filename or hash, then a
 * name/title/description hash. The addon name prefix keeps equal sources from different addons
 * apart.
 */
private fun Stream.badgeMergeKey(): String {
    infoHash?.let {
        // Lowercased so hashes differing only in letter case merge.
        return "$addonName|${it.lowercase()}:${fileIdx ?: ""}"
    }
    url?.let { return "$addonName|$it" }
    clientResolve?.let { resolve ->
        val target = resolve.stream?.raw?.filename ?: resolve.infoHash
        if (target != null) return "$addonName|$target"
    }
    return "$addonName|$name:$title:${description.hashCode()}"
}

private fun Stream.isReadyForDebridPreparation(): Boolean {
    // A stream that already has a playable URL needs no debrid preparation
    if (streamUrl != null) return false
    if (isDirectDebrid) return true
    if (!needsLocalDebridResolve()) return false
    return debridCacheStatus?.state == StreamDebridCacheState.CACHED
}

internal fun formatSpeed(context: Context, bytesPerSec: Long): String = when {
    // Example: 1,572,864 B/s formats as "1.5" MB/s, and 1,500 B/s as "1" KB/s.
    bytesPerSec >= 1024 * 1024L -> context.getString(
        R.string.unit_speed_mb_s,
        String.format("%.1f", bytesPerSec / (1024.0 * 1024.0))
    )
    bytesPerSec >= 1_024L -> context.getString(
        R.string.unit_speed_kb_s,
        String.format("%.0f", bytesPerSec / 1_024.0)
    )
    else -> context.getString(R.string.unit_speed_b_s, bytesPerSec)
}

internal fun formatMB(context: Context, bytes: Long): String =
    context.getString(R.string.unit_size_mb, String.format("%.1f", bytes / (1024.0 * 1024.0)))

@HiltViewModel
class StreamScreenViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val streamRepository: StreamRepository,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val metaRepository: MetaRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val streamLinkCacheDataStore: StreamLinkCacheDataStore,
    private val streamBadgePresentation: StreamBadgePresentation,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val torrentSettings: TorrentSettings,
    private val watchProgressRepository: WatchProgressRepository,
    private val trackingScrobbleCoordinator: TrackingScrobbleCoordinator,
    private val directDebridResolver: DirectDebridResolver,
    private val directDebridStreamPreparer: DirectDebridStreamPreparer,
    private val debridStreamPresentation: DebridStreamPresentation,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val externalPlaybackTracker: ExternalPlaybackTracker,
    private val subtitleRepository: SubtitleRepository,
    private val subtitleFileCache: SubtitleFileCache,
    private val torrentService: TorrentService,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel()
