/*
 * Turns each Preferences snapshot into one complete PlayerSettings value and hands it to a wrapped
 * downstream collector. Acting as a FlowCollector<Preferences>, it receives snapshots through emit
 * and reads every key from the store. It fills any absent key from a freshly built
 * PlayerSettings(), then emits the result once, so downstream sees one settings value per
 * snapshot, in arrival order. The store is read only for its key objects, and nothing is kept
 * between calls, so each snapshot is decoded on its own. Enum and set settings are stored as
 * strings and matched back to entries; strings that match no entry are replaced or dropped.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pairs a downstream collector with the store that owns the preference keys. Because emit suspends
 * on collector.emit, a slow downstream holds up the upstream flow for each snapshot until the
 * built settings are accepted. Any exception thrown downstream propagates out of emit, since
 * nothing here catches it.
 */
class PlayerSettingsFlowCollector(
    private val collector: FlowCollector<PlayerSettings>,
    private val store: PlayerSettingsDataStore,
) : FlowCollector<Preferences> {
    /**
     * A missing key keeps its default; an unknown libass render type reads as OVERLAY_OPEN_GL.
     */
    override suspend fun emit(value: Preferences) {
        // A new defaults object is built on every emit and supplies the fallback for each key
        // missing from the snapshot. Three fields have no fallback:
        // secondaryPreferredAudioLanguage, subtitleSecondaryLanguage and preferredAudioLanguage
        // take the stored string directly, so an absent key makes them null whatever
        // PlayerSettings() would give. For an empty snapshot the result therefore matches the
        // defaults in every other field, while those three come out null.
        val defaults = PlayerSettings()
        // Buffer values are copied onto the default BufferSettings, so any of its fields not named
        // in the copy keep their defaults. Stored numbers pass through without range checks. If
        // the store holds minBufferMs 50000 and maxBufferMs 30000, the result carries both values
        // as they are. The same holds for the other numeric keys, such as parallelConnectionCount,
        // streamAutoPlayTimeoutSeconds or nextEpisodeThresholdPercent.
        val buffer = defaults.bufferSettings
        // Subtitle style is built the same way, by copying onto the default SubtitleStyle, so a
        // snapshot holding only some style keys changes only those fields. For example, a snapshot
        // whose only subtitle key is subtitleSizeKey yields the default style with just size
        // replaced, and the colors, outline and language choices keep their default values.
        val subtitle = defaults.subtitleStyle
        // Enum settings are stored as text and resolved by an exact, case-sensitive comparison: on
        // name for most enums, and on storedValue for SkipSourcePolicy. Text that matches no entry
        // falls back to the default instead of throwing. Set-valued skip keys behave differently,
        // because mapNotNull drops each unmatched string before toSet. A stored set with one
        // matching and one unmatched string gives a one-element set. A stored set with no matches,
        // or an empty stored set, gives an empty set rather than the default, since the fallback
        // only applies when the key is absent.
        collector.emit(
            PlayerSettings(
                bufferSettings = buffer.copy(
                    minBufferMs = value[store.bufferMinBufferMsKey] ?: buffer.minBufferMs,
                    maxBufferMs = value[store.bufferMaxBufferMsKey] ?: buffer.maxBufferMs,
                    bufferForPlaybackMs = value[store.bufferForPlaybackMsKey] ?: buffer.bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs =
                        value[store.bufferForPlaybackAfterRebufferMsKey] ?: buffer.bufferForPlaybackAfterRebufferMs,
                    targetBufferSizeMb = value[store.targetBufferSizeMbKey] ?: buffer.targetBufferSizeMb,
                ),
                allowLargeTargetBuffer = value[store.allowLargeTargetBufferKey] ?: defaults.allowLargeTargetBuffer,
                bufferBudgetManaged = value[store.bufferBudgetManagedKey] ?: defaults.bufferBudgetManaged,
                parallelNetworkEnabled = value[store.parallelNetworkEnabledKey] ?: defaults.parallelNetworkEnabled,
                useParallelConnections = value[store.useParallelConnectionsKey] ?: defaults.useParallelConnections,
                parallelConnectionCount = value[store.parallelConnectionCountKey] ?: defaults.parallelConnectionCount,
                parallelChunkSizeKb = value[store.parallelChunkSizeKbKey] ?: defaults.parallelChunkSizeKb,
                useLibass = value[store.useLibassKey] ?: defaults.useLibass,
                libassRenderType = value[store.libassRenderTypeKey]
                    ?.let { name -> LibassRenderType.entries.firstOrNull { it.name == name } }
                    ?: defaults.libassRenderType,
                secondaryPreferredAudioLanguage = value[store.secondaryPreferredAudioLanguageKey],
                subtitleSecondaryLanguage = value[store.subtitleSecondaryLanguageKey],
                playerPreference = value[store.playerPreferenceKey]?.let { name -> PlayerPreference.entries.firstOrNull { it.name == name } } ?: defaults.playerPreference,
                internalPlayerEngine = value[store.internalPlayerEngineKey]?.let { name -> InternalPlayerEngine.entries.firstOrNull { it.name == name } } ?: defaults.internalPlayerEngine,
                autoSwitchInternalPlayerOnError = value[store.autoSwitchInternalPlayerOnErrorKey] ?: defaults.autoSwitchInternalPlayerOnError,
                decoderPriority = value[store.decoderPriorityKey] ?: defaults.decoderPriority,
                mpvHardwareDecodeMode = value[store.mpvHardwareDecodeModeKey]?.let { name -> MpvHardwareDecodeMode.entries.firstOrNull { it.name == name } } ?: defaults.mpvHardwareDecodeMode,
                tunnelingEnabled = value[store.tunnelingEnabledKey] ?: defaults.tunnelingEnabled,
                frameRateMatchingMode = value[store.frameRateMatchingModeKey]?.let { name -> FrameRateMatchingMode.entries.firstOrNull { it.name == name } } ?: defaults.frameRateMatchingMode,
                resolutionMatchingEnabled = value[store.resolutionMatchingEnabledKey] ?: defaults.resolutionMatchingEnabled,
                dv5ToDv81Enabled = value[store.dv5ToDv81EnabledKey] ?: defaults.dv5ToDv81Enabled,
                dv7HandlingMode = value[store.dv7HandlingModeKey]?.let { name -> Dv7HandlingMode.entries.firstOrNull { it.name == name } } ?: defaults.dv7HandlingMode,
                dv7LibdoviModeOverride = value[store.dv7LibdoviModeOverrideKey] ?: defaults.dv7LibdoviModeOverride,
                stripHdr10PlusSei = value[store.stripHdr10PlusSeiKey] ?: defaults.stripHdr10PlusSei,
                injectHdr10MetadataOnStrip = value[store.injectHdr10MetadataOnStripKey] ?: defaults.injectHdr10MetadataOnStrip,
                preferredAudioLanguage = value[store.preferredAudioLanguageKey],
                downmixEnabled = value[store.downmixEnabledKey] ?: defaults.downmixEnabled,
                audioOutputChannels = value[store.audioOutputChannelsKey]?.let { name -> AudioOutputChannels.entries.firstOrNull { it.name == name } } ?: defaults.audioOutputChannels,
                maintainOriginalAudioOnDownmix = value[store.maintainOriginalAudioOnDownmixKey] ?: defaults.maintainOriginalAudioOnDownmix,
                skipSilence = value[store.skipSilenceKey] ?: defaults.skipSilence,
                rememberAudioDelayPerDevice = value[store.rememberAudioDelayPerDeviceKey] ?: defaults.rememberAudioDelayPerDevice,
                forceOpticalPassthrough = value[store.forceOpticalPassthroughKey] ?: defaults.forceOpticalPassthrough,
                allowAc3Passthrough = value[store.allowAc3PassthroughKey] ?: defaults.allowAc3Passthrough,
                allowEac3Passthrough = value[store.allowEac3PassthroughKey] ?: defaults.allowEac3Passthrough,
                allowDtsPassthrough = value[store.allowDtsPassthroughKey] ?: defaults.allowDtsPassthrough,
                allowDtsHdPassthrough = value[store.allowDtsHdPassthroughKey] ?: defaults.allowDtsHdPassthrough,
                allowTrueHdPassthrough = value[store.allowTrueHdPassthroughKey] ?: defaults.allowTrueHdPassthrough,
                matPassthroughEnabled = value[store.matPassthroughEnabledKey] ?: defaults.matPassthroughEnabled,
                deniedCodecHandling = value[store.deniedCodecHandlingKey]?.let { name -> DeniedCodecHandling.entries.firstOrNull { it.name == name } } ?: defaults.deniedCodecHandling,
                addonSubtitlesEnabled = value[store.addonSubtitlesEnabledKey] ?: defaults.addonSubtitlesEnabled,
                externalPlayerForwardSubtitles = value[store.externalPlayerForwardSubtitlesKey] ?: defaults.externalPlayerForwardSubtitles,
                externalPlayerSendSkipSegments = value[store.externalPlayerSendSkipSegmentsKey] ?: defaults.externalPlayerSendSkipSegments,
                bufferEngineEnabled = value[store.bufferEngineEnabledKey] ?: defaults.bufferEngineEnabled,
                enableHttp2 = value[store.enableHttp2Key] ?: defaults.enableHttp2,
                streamAutoPlayMode = value[store.streamAutoPlayModeKey]?.let { name -> StreamAutoPlayMode.entries.firstOrNull { it.name == name } } ?: defaults.streamAutoPlayMode,
                streamAutoPlaySelectedAddons = value[store.streamAutoPlaySelectedAddonsKey] ?: defaults.streamAutoPlaySelectedAddons,
                streamAutoPlaySelectedPlugins = value[store.streamAutoPlaySelectedPluginsKey] ?: defaults.streamAutoPlaySelectedPlugins,
                streamAutoPlayRegex = value[store.streamAutoPlayRegexKey] ?: defaults.streamAutoPlayRegex,
                streamAutoPlayTimeoutSeconds = value[store.streamAutoPlayTimeoutSecondsKey] ?: defaults.streamAutoPlayTimeoutSeconds,
                streamAutoPlayEagerReadyEnabled = value[store.streamAutoPlayEagerReadyEnabledKey] ?: defaults.streamAutoPlayEagerReadyEnabled,
                streamAutoPlayNextEpisodeEnabled = value[store.streamAutoPlayNextEpisodeEnabledKey] ?: defaults.streamAutoPlayNextEpisodeEnabled,
                streamAutoPlayNextEpisodeFallbackEnabled = value[store.streamAutoPlayNextEpisodeFallbackEnabledKey] ?: defaults.streamAutoPlayNextEpisodeFallbackEnabled,
                streamAutoPlayPreferBingeGroupForNextEpisode = value[store.streamAutoPlayPreferBingeGroupForNextEpisodeKey] ?: defaults.streamAutoPlayPreferBingeGroupForNextEpisode,
                streamAutoPlayReuseBingeGroup = value[store.streamAutoPlayReuseBingeGroupKey] ?: defaults.streamAutoPlayReuseBingeGroup,
                streamReuseLastLinkEnabled = value[store.streamReuseLastLinkEnabledKey] ?: defaults.streamReuseLastLinkEnabled,
                streamReuseLastLinkCacheHours = value[store.streamReuseLastLinkCacheHoursKey] ?: defaults.streamReuseLastLinkCacheHours,
                nextEpisodeThresholdPercent = value[store.nextEpisodeThresholdPercentKey] ?: defaults.nextEpisodeThresholdPercent,
                nextEpisodeThresholdMinutesBeforeEnd = value[store.nextEpisodeThresholdMinutesBeforeEndKey] ?: defaults.nextEpisodeThresholdMinutesBeforeEnd,
                postPlayRecommendationsEnabled = value[store.postPlayRecommendationsEnabledKey] ?: defaults.postPlayRecommendationsEnabled,
                postPlayRecommendationSource = value[store.postPlayRecommendationSourceKey]?.let { name -> PostPlayRecommendationSource.entries.firstOrNull { it.name == name } } ?: defaults.postPlayRecommendationSource,
                parentalGuideEnabled = value[store.parentalGuideEnabledKey] ?: defaults.parentalGuideEnabled,
                autoSkipSegmentTypes = value[store.autoSkipSegmentTypesKey]?.mapNotNull { stored -> AutoSkipSegmentType.entries.firstOrNull { it.storedValue == stored } }?.toSet() ?: defaults.autoSkipSegmentTypes,
                skipEnabledSegmentTypes = value[store.skipEnabledSegmentTypesKey]?.mapNotNull { stored -> AutoSkipSegmentType.entries.firstOrNull { it.storedValue == stored } }?.toSet() ?: defaults.skipEnabledSegmentTypes,
                enabledSkipSources = value[store.enabledSkipSourcesKey]?.mapNotNull { stored -> SkipSource.entries.firstOrNull { it.storedValue == stored } }?.toSet() ?: defaults.enabledSkipSources,
                skipSourcePolicy = value[store.skipSourcePolicyKey]?.let { stored -> SkipSourcePolicy.entries.firstOrNull { it.storedValue == stored } } ?: defaults.skipSourcePolicy,
                skipIntroEnabled = value[store.skipIntroEnabledKey] ?: defaults.skipIntroEnabled,
                loadingOverlayEnabled = value[store.loadingOverlayEnabledKey] ?: defaults.loadingOverlayEnabled,
                showPlayerLoadingStatus = value[store.showPlayerLoadingStatusKey] ?: defaults.showPlayerLoadingStatus,
                pauseOverlayEnabled = value[store.pauseOverlayEnabledKey] ?: defaults.pauseOverlayEnabled,
                osdClockEnabled = value[store.osdClockEnabledKey] ?: defaults.osdClockEnabled,
                stillWatchingEnabled = value[store.stillWatchingEnabledKey] ?: defaults.stillWatchingEnabled,
                stillWatchingEpisodeThreshold = value[store.stillWatchingEpisodeThresholdKey] ?: defaults.stillWatchingEpisodeThreshold,
                subtitleStyle = subtitle.copy(
                    preferredLanguage = value[store.subtitlePreferredLanguageKey] ?: subtitle.preferredLanguage,
                    useForcedSubtitles = value[store.subtitleUseForcedSubtitlesKey] ?: subtitle.useForcedSubtitles,
                    showOnlyPreferredLanguages = value[store.subtitleShowOnlyPreferredLanguagesKey] ?: subtitle.showOnlyPreferredLanguages,
                    stripSdh = value[store.subtitleStripSdhKey] ?: subtitle.stripSdh,
                    size = value[store.subtitleSizeKey] ?: subtitle.size,
                    verticalOffset = value[store.subtitleVerticalOffsetKey] ?: subtitle.verticalOffset,
                    bold = value[store.subtitleBoldKey] ?: subtitle.bold,
                    backgroundColor = value[store.subtitleBackgroundColorKey] ?: subtitle.backgroundColor,
                    outlineEnabled = value[store.subtitleOutlineEnabledKey] ?: subtitle.outlineEnabled,
                    outlineColor = value[store.subtitleOutlineColorKey] ?: subtitle.outlineColor,
                ),
            )
        )
    }
}
