/*
 * Exposes playback-related settings as StateFlows and forwards each setter to the store that owns
 * the value. Most values live in the player settings store. Trailers, skip-provider keys, the
 * Obrelio key and the torrent options each come from a separate store with its own flow. Every
 * flow starts collecting eagerly in viewModelScope and begins at a default-constructed value, so
 * readers see defaults until the store first emits. Setters are suspend functions that return
 * whatever the store call returns. A write becomes visible only when the owning store's flow emits
 * it back, never from the setter itself.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.data.local.AudioOutputChannels
import com.sysalin.tv.data.local.AutoSkipSegmentType
import com.sysalin.tv.data.local.DeniedCodecHandling
import com.sysalin.tv.data.local.Dv7HandlingMode
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.InternalPlayerEngine
import com.sysalin.tv.data.local.LibassRenderType
import com.sysalin.tv.data.local.MpvHardwareDecodeMode
import com.sysalin.tv.data.local.ObrelioCredentialsStore
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PostPlayRecommendationSource
import com.sysalin.tv.data.local.SkipProviderCredentials
import com.sysalin.tv.data.local.SkipProviderCredentialsStore
import com.sysalin.tv.data.local.SkipSource
import com.sysalin.tv.data.local.SkipSourcePolicy
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.TrailerSettings
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The playback settings of the active profile. Each setter writes the store and suspends until
 * it is written; the screen sees the change through [playerSettings].
 */
@HiltViewModel
class PlaybackSettingsViewModel @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val torrentSettings: TorrentSettings,
    private val skipProviderCredentialsStore: SkipProviderCredentialsStore,
    private val obrelioCredentialsStore: ObrelioCredentialsStore,
) : ViewModel() {
    /**
     * Starts collecting at once rather than on the first subscriber, and keeps collecting until
     * the ViewModel is cleared. Until the store emits, readers get PlayerSettings() defaults. Like
     * any StateFlow, it skips an emission equal to the current value.
     */
    val playerSettings: StateFlow<PlayerSettings> = playerSettingsDataStore.playerSettings
        .stateIn(viewModelScope, SharingStarted.Eagerly, PlayerSettings())

    /**
     * Trailer changes arrive here, not in playerSettings, because setTrailersEnabled writes the
     * trailer store.
     */
    val trailerSettings: StateFlow<TrailerSettings> = trailerSettingsDataStore.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, TrailerSettings())

    /**
     * Updated by the three key setters that write skipProviderCredentialsStore: IntroDb app,
     * PublicMetaDb and TheIntroDb.
     */
    val skipProviderCredentials: StateFlow<SkipProviderCredentials> = skipProviderCredentialsStore.credentials
        .stateIn(viewModelScope, SharingStarted.Eagerly, SkipProviderCredentials())

    /**
     * Holds an empty string until the store emits. Only setObrelioApiKey below writes this store.
     */
    val obrelioApiKey: StateFlow<String> = obrelioCredentialsStore.apiKey
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /** The torrent engine's settings, for the P2P section. */
    val torrentSettingsData: StateFlow<TorrentSettingsData> = torrentSettings.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, TorrentSettingsData())

    /** Names of the enabled add-ons that serve streams, for the auto-play provider choice. */
    val streamAddonNames: StateFlow<List<String>> = PlaybackSettingsStreamAddonNamesFlow(addonRepository.getInstalledAddons())
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Names of the enabled scrapers while plugins are on, for the auto-play provider choice. */
    val enabledPluginNames: StateFlow<List<String>> =
        combine(pluginManager.pluginsEnabled, pluginManager.scrapers) { usePlugins, scrapers ->
            PlaybackSettingsEnabledPluginNames()(usePlugins, scrapers)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Writes the trailer store, so the change shows in trailerSettings.
     */
    suspend fun setTrailersEnabled(enabled: Boolean) = trailerSettingsDataStore.setEnabled(enabled)

    /** Turns frame rate and resolution matching off together. */
    suspend fun disableAfrAndResolution() {
        // Two separate writes, run in this order. An observer may see an emission with frame rate
        // matching off but resolution matching still on in between. If the first write throws, the
        // second never runs.
        playerSettingsDataStore.setFrameRateMatchingMode(FrameRateMatchingMode.OFF)
        playerSettingsDataStore.setResolutionMatchingEnabled(false)
    }

    /**
     * The store decides which fields count as buffer settings; the buffer setters below change
     * them one at a time.
     */
    suspend fun resetBufferSettingsToDefaults() = playerSettingsDataStore.resetBufferSettings()

    /**
     * Like the buffer reset, this is a single store call; which fields it restores is up to the
     * store.
     */
    suspend fun resetNetworkSettingsToDefaults() = playerSettingsDataStore.resetNetworkSettings()

    suspend fun setAddonSubtitlesEnabled(enabled: Boolean) = playerSettingsDataStore.setAddonSubtitlesEnabled(enabled)

    /**
     * The passthrough setters each write one flag per format, so enabling one leaves the other
     * formats unchanged.
     */
    suspend fun setAllowAc3Passthrough(enabled: Boolean) = playerSettingsDataStore.setAllowAc3Passthrough(enabled)

    suspend fun setAllowDtsHdPassthrough(enabled: Boolean) = playerSettingsDataStore.setAllowDtsHdPassthrough(enabled)

    suspend fun setAllowDtsPassthrough(enabled: Boolean) = playerSettingsDataStore.setAllowDtsPassthrough(enabled)

    suspend fun setAllowEac3Passthrough(enabled: Boolean) = playerSettingsDataStore.setAllowEac3Passthrough(enabled)

    suspend fun setAllowTrueHdPassthrough(enabled: Boolean) = playerSettingsDataStore.setAllowTrueHdPassthrough(enabled)

    suspend fun setAudioOutputChannels(channels: AudioOutputChannels) = playerSettingsDataStore.setAudioOutputChannels(channels)

    /**
     * Flips one segment type and leaves the other types as they are. setSkipEnabledSegmentType
     * below takes the same arguments but calls a different store method.
     */
    suspend fun setAutoSkipSegmentTypeEnabled(type: AutoSkipSegmentType, enabled: Boolean) = playerSettingsDataStore.setAutoSkipSegmentTypeEnabled(type, enabled)

    suspend fun setAutoSwitchInternalPlayerOnError(enabled: Boolean) = playerSettingsDataStore.setAutoSwitchInternalPlayerOnError(enabled)

    suspend fun setBufferEngineEnabled(enabled: Boolean) = playerSettingsDataStore.setBufferEngineEnabled(enabled)

    /**
     * The buffer setters pass durations in milliseconds and the size in megabytes on without any
     * check. Limits come only from whatever range the calling row uses, or from the store.
     */
    suspend fun setBufferForPlaybackAfterRebufferMs(ms: Int) = playerSettingsDataStore.setBufferForPlaybackAfterRebufferMs(ms)

    suspend fun setBufferForPlaybackMs(ms: Int) = playerSettingsDataStore.setBufferForPlaybackMs(ms)

    suspend fun setBufferMaxBufferMs(ms: Int) = playerSettingsDataStore.setBufferMaxBufferMs(ms)

    suspend fun setBufferMinBufferMs(ms: Int) = playerSettingsDataStore.setBufferMinBufferMs(ms)

    suspend fun setBufferTargetSizeMb(mb: Int) = playerSettingsDataStore.setBufferTargetSizeMb(mb)

    /**
     * A plain Int forwarded as given; the store defines what each number means.
     */
    suspend fun setDecoderPriority(priority: Int) = playerSettingsDataStore.setDecoderPriority(priority)

    suspend fun setDeniedCodecHandling(handling: DeniedCodecHandling) = playerSettingsDataStore.setDeniedCodecHandling(handling)

    suspend fun setDownmixEnabled(enabled: Boolean) = playerSettingsDataStore.setDownmixEnabled(enabled)

    suspend fun setDv5ToDv81Enabled(enabled: Boolean) = playerSettingsDataStore.setDv5ToDv81Enabled(enabled)

    suspend fun setDv7HandlingMode(mode: Dv7HandlingMode) = playerSettingsDataStore.setDv7HandlingMode(mode)

    /**
     * Takes a plain Int, unlike setDv7HandlingMode above, which takes an enum.
     */
    suspend fun setDv7LibdoviModeOverride(mode: Int) = playerSettingsDataStore.setDv7LibdoviModeOverride(mode)

    suspend fun setEnableHttp2(enabled: Boolean) = playerSettingsDataStore.setEnableHttp2(enabled)

    suspend fun setExternalPlayerForwardSubtitles(enabled: Boolean) = playerSettingsDataStore.setExternalPlayerForwardSubtitles(enabled)

    suspend fun setExternalPlayerSendSkipSegments(enabled: Boolean) = playerSettingsDataStore.setExternalPlayerSendSkipSegments(enabled)

    suspend fun setForceOpticalPassthrough(enabled: Boolean) = playerSettingsDataStore.setForceOpticalPassthrough(enabled)

    /**
     * Writes only the matching mode; disableAfrAndResolution is the call that also turns
     * resolution matching off.
     */
    suspend fun setFrameRateMatchingMode(mode: FrameRateMatchingMode) = playerSettingsDataStore.setFrameRateMatchingMode(mode)

    suspend fun setInjectHdr10MetadataOnStrip(enabled: Boolean) = playerSettingsDataStore.setInjectHdr10MetadataOnStrip(enabled)

    suspend fun setInternalPlayerEngine(engine: InternalPlayerEngine) = playerSettingsDataStore.setInternalPlayerEngine(engine)

    /**
     * Writes the skip-provider credential store; the change shows in skipProviderCredentials, not
     * playerSettings.
     */
    suspend fun setIntroDbAppApiKey(value: String) = skipProviderCredentialsStore.setIntroDbAppApiKey(value)

    suspend fun setLibassRenderType(renderType: LibassRenderType) = playerSettingsDataStore.setLibassRenderType(renderType)

    suspend fun setMaintainOriginalAudioOnDownmix(enabled: Boolean) = playerSettingsDataStore.setMaintainOriginalAudioOnDownmix(enabled)

    suspend fun setMatPassthroughEnabled(enabled: Boolean) = playerSettingsDataStore.setMatPassthroughEnabled(enabled)

    suspend fun setMpvHardwareDecodeMode(mode: MpvHardwareDecodeMode) = playerSettingsDataStore.setMpvHardwareDecodeMode(mode)

    /**
     * The two next-episode thresholds are Floats stored by separate calls, so setting one leaves
     * the other as it was.
     */
    suspend fun setNextEpisodeThresholdMinutesBeforeEnd(minutes: Float) = playerSettingsDataStore.setNextEpisodeThresholdMinutesBeforeEnd(minutes)

    suspend fun setNextEpisodeThresholdPercent(percent: Float) = playerSettingsDataStore.setNextEpisodeThresholdPercent(percent)

    /**
     * Writes the Obrelio store, so the change shows in obrelioApiKey. An empty string is passed on
     * as it is.
     */
    suspend fun setObrelioApiKey(apiKey: String) = obrelioCredentialsStore.setApiKey(apiKey)

    /**
     * Chunk size in kilobytes and connection count are plain Ints, forwarded unchecked.
     */
    suspend fun setParallelChunkSizeKb(kb: Int) = playerSettingsDataStore.setParallelChunkSizeKb(kb)

    suspend fun setParallelConnectionCount(count: Int) = playerSettingsDataStore.setParallelConnectionCount(count)

    suspend fun setParallelNetworkEnabled(enabled: Boolean) = playerSettingsDataStore.setParallelNetworkEnabled(enabled)

    suspend fun setParentalGuideEnabled(enabled: Boolean) = playerSettingsDataStore.setParentalGuideEnabled(enabled)

    suspend fun setPlayerPreference(preference: PlayerPreference) = playerSettingsDataStore.setPlayerPreference(preference)

    suspend fun setPostPlayRecommendationSource(source: PostPlayRecommendationSource) = playerSettingsDataStore.setPostPlayRecommendationSource(source)

    suspend fun setPostPlayRecommendationsEnabled(enabled: Boolean) = playerSettingsDataStore.setPostPlayRecommendationsEnabled(enabled)

    /**
     * Nullable; a null is forwarded to the store unchanged. The secondary language setter below
     * has the same shape.
     */
    suspend fun setPreferredAudioLanguage(language: String?) = playerSettingsDataStore.setPreferredAudioLanguage(language)

    /**
     * Another skip-provider key; it lands in skipProviderCredentials next to the IntroDb app key
     * and the TheIntroDb key.
     */
    suspend fun setPublicMetaDbApiKey(value: String) = skipProviderCredentialsStore.setPublicMetaDbApiKey(value)

    suspend fun setRememberAudioDelayPerDevice(enabled: Boolean) = playerSettingsDataStore.setRememberAudioDelayPerDevice(enabled)

    suspend fun setResolutionMatchingEnabled(enabled: Boolean) = playerSettingsDataStore.setResolutionMatchingEnabled(enabled)

    suspend fun setSecondaryPreferredAudioLanguage(language: String?) = playerSettingsDataStore.setSecondaryPreferredAudioLanguage(language)

    /**
     * Takes the same type-and-flag pair as setAutoSkipSegmentTypeEnabled but calls a separate
     * store method.
     */
    suspend fun setSkipEnabledSegmentType(type: AutoSkipSegmentType, enabled: Boolean) = playerSettingsDataStore.setSkipEnabledSegmentType(type, enabled)

    suspend fun setSkipSilence(enabled: Boolean) = playerSettingsDataStore.setSkipSilence(enabled)

    suspend fun setStreamAutoPlayEagerReadyEnabled(enabled: Boolean) = playerSettingsDataStore.setStreamAutoPlayEagerReadyEnabled(enabled)

    suspend fun setStreamAutoPlayMode(mode: StreamAutoPlayMode) = playerSettingsDataStore.setStreamAutoPlayMode(mode)

    suspend fun setStreamAutoPlayNextEpisodeEnabled(enabled: Boolean) = playerSettingsDataStore.setStreamAutoPlayNextEpisodeEnabled(enabled)

    suspend fun setStreamAutoPlayNextEpisodeFallbackEnabled(enabled: Boolean) = playerSettingsDataStore.setStreamAutoPlayNextEpisodeFallbackEnabled(enabled)

    suspend fun setStreamAutoPlayPreferBingeGroupForNextEpisode(enabled: Boolean) = playerSettingsDataStore.setStreamAutoPlayPreferBingeGroupForNextEpisode(enabled)

    suspend fun setStreamAutoPlayReuseBingeGroup(enabled: Boolean) = playerSettingsDataStore.setStreamAutoPlayReuseBingeGroup(enabled)

    /**
     * Replaces the whole set of picked add-on names and passes an empty set on as it is. Add-on
     * picks and plugin picks are kept in separate sets.
     */
    suspend fun setStreamAutoPlaySelectedAddons(selected: Set<String>) = playerSettingsDataStore.setStreamAutoPlaySelectedAddons(selected)

    /**
     * Replaces the whole set of picked plugin names, independently of the add-on set.
     */
    suspend fun setStreamAutoPlaySelectedPlugins(selected: Set<String>) = playerSettingsDataStore.setStreamAutoPlaySelectedPlugins(selected)

    /**
     * Stores the pattern as given; this setter itself checks nothing.
     */
    suspend fun setStreamAutoPlayRegex(pattern: String) = playerSettingsDataStore.setStreamAutoPlayRegex(pattern)

    /**
     * Seconds as a plain Int, forwarded unchecked.
     */
    suspend fun setStreamAutoPlayTimeoutSeconds(seconds: Int) = playerSettingsDataStore.setStreamAutoPlayTimeoutSeconds(seconds)

    /**
     * Cache lifetime in hours; it is stored separately from the on/off flag below.
     */
    suspend fun setStreamReuseLastLinkCacheHours(hours: Int) = playerSettingsDataStore.setStreamReuseLastLinkCacheHours(hours)

    suspend fun setStreamReuseLastLinkEnabled(enabled: Boolean) = playerSettingsDataStore.setStreamReuseLastLinkEnabled(enabled)

    suspend fun setStripHdr10PlusSei(enabled: Boolean) = playerSettingsDataStore.setStripHdr10PlusSei(enabled)

    /**
     * Colours are passed as plain Ints and forwarded unchanged.
     */
    suspend fun setSubtitleBackgroundColor(color: Int) = playerSettingsDataStore.setSubtitleBackgroundColor(color)

    suspend fun setSubtitleBold(enabled: Boolean) = playerSettingsDataStore.setSubtitleBold(enabled)

    suspend fun setSubtitleOutlineColor(color: Int) = playerSettingsDataStore.setSubtitleOutlineColor(color)

    suspend fun setSubtitleOutlineEnabled(enabled: Boolean) = playerSettingsDataStore.setSubtitleOutlineEnabled(enabled)

    /**
     * Unlike the audio language setters, this takes a non-null String.
     */
    suspend fun setSubtitlePreferredLanguage(language: String) = playerSettingsDataStore.setSubtitlePreferredLanguage(language)

    suspend fun setSubtitleShowOnlyPreferredLanguages(enabled: Boolean) = playerSettingsDataStore.setSubtitleShowOnlyPreferredLanguages(enabled)

    /**
     * The size and the vertical offset are plain Ints forwarded unchanged.
     */
    suspend fun setSubtitleSize(size: Int) = playerSettingsDataStore.setSubtitleSize(size)

    suspend fun setSubtitleStripSdh(enabled: Boolean) = playerSettingsDataStore.setSubtitleStripSdh(enabled)

    suspend fun setSubtitleVerticalOffset(offset: Int) = playerSettingsDataStore.setSubtitleVerticalOffset(offset)

    suspend fun setSysalinPerformanceModeEnabled(enabled: Boolean) = playerSettingsDataStore.setSysalinPerformanceModeEnabled(enabled)

    /**
     * The third skip-provider key, also surfaced through skipProviderCredentials.
     */
    suspend fun setTheIntroDbApiKey(value: String) = skipProviderCredentialsStore.setTheIntroDbApiKey(value)

    suspend fun setTunnelingEnabled(enabled: Boolean) = playerSettingsDataStore.setTunnelingEnabled(enabled)

    suspend fun setUseForcedSubtitles(enabled: Boolean) = playerSettingsDataStore.setUseForcedSubtitles(enabled)

    suspend fun setUseLibass(enabled: Boolean) = playerSettingsDataStore.setUseLibass(enabled)

    /**
     * Unlike its neighbours, this goes through updateMemorySettings with only
     * useParallelConnections named. setParallelNetworkEnabled above calls a different store
     * method.
     */
    suspend fun setUseParallelConnections(enabled: Boolean) =
        playerSettingsDataStore.updateMemorySettings(useParallelConnections = enabled)

    suspend fun setPauseOverlayEnabled(enabled: Boolean) = playerSettingsDataStore.setPauseOverlayEnabled(enabled)

    suspend fun setShowPlayerLoadingStatus(enabled: Boolean) = playerSettingsDataStore.setShowPlayerLoadingStatus(enabled)

    /**
     * The episode count is forwarded unchecked and is stored separately from the still-watching
     * on/off flag.
     */
    suspend fun setStillWatchingEpisodeThreshold(threshold: Int) = playerSettingsDataStore.setStillWatchingEpisodeThreshold(threshold)

    suspend fun setStillWatchingEnabled(enabled: Boolean) = playerSettingsDataStore.setStillWatchingEnabled(enabled)

    suspend fun setOsdClockEnabled(enabled: Boolean) = playerSettingsDataStore.setOsdClockEnabled(enabled)

    /**
     * Sets the flag for one skip source and leaves the other sources as they are.
     */
    suspend fun setSkipSourceEnabled(source: SkipSource, enabled: Boolean) =
        playerSettingsDataStore.setSkipSourceEnabled(source, enabled)

    /**
     * A single enum value, written separately from the per-source flags.
     */
    suspend fun setSkipSourcePolicy(policy: SkipSourcePolicy) = playerSettingsDataStore.setSkipSourcePolicy(policy)

    suspend fun setLoadingOverlayEnabled(enabled: Boolean) = playerSettingsDataStore.setLoadingOverlayEnabled(enabled)

    suspend fun setSkipIntroEnabled(enabled: Boolean) = playerSettingsDataStore.setSkipIntroEnabled(enabled)

    /**
     * The three torrent setters write TorrentSettings, so their changes show in
     * torrentSettingsData rather than playerSettings.
     */
    suspend fun setP2pEnabled(enabled: Boolean) = torrentSettings.setP2pEnabled(enabled)

    suspend fun setEnableUpload(enabled: Boolean) = torrentSettings.setEnableUpload(enabled)

    /**
     * Stored as a "hidden" flag, so true hides the stats.
     */
    suspend fun setHideTorrentStats(hidden: Boolean) = torrentSettings.setHideTorrentStats(hidden)
}
