/*
 * Defines the PlayerSettings value with its defaults and the store behind it, which keeps each
 * player option as its own key in the active profile's "player_settings" DataStore. The read flows
 * are built through activeProfile, which restarts the inner flow on every profile switch and hands
 * the collector and the profile id to helper objects that shape the public flows. A background
 * collector started in init also receives every active profile id. Each setter resolves the active
 * profile when it runs and writes in a single edit. Enums are stored by name, except the skip
 * segment types, skip sources and skip policy, which use storedValue. migrateProfile converts the
 * older megabyte chunk size.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * How libass draws ASS/SSA subtitles: as cues, as a video effect or as an overlay, on a canvas or
 * with OpenGL.
 */
enum class LibassRenderType {
    /**
     * These entry names are the strings setLibassRenderType stores, so renaming an entry changes
     * what is written.
     */
    CUES,
    EFFECTS_CANVAS,
    EFFECTS_OPEN_GL,
    OVERLAY_CANVAS,
    OVERLAY_OPEN_GL,
}

/**
 * The active profile's player settings as one value.
 */
data class PlayerSettings(
    val bufferSettings: BufferSettings = BufferSettings(),
    val allowLargeTargetBuffer: Boolean = false,
    val bufferBudgetManaged: Boolean = false,
    val parallelNetworkEnabled: Boolean = false,
    val useParallelConnections: Boolean = false,
    val parallelConnectionCount: Int = 2,
    val parallelChunkSizeKb: Int = 4096,
    val useLibass: Boolean = false,
    val libassRenderType: LibassRenderType = LibassRenderType.OVERLAY_OPEN_GL,
    val secondaryPreferredAudioLanguage: String? = null,
    val subtitleSecondaryLanguage: String? = null,
    val playerPreference: PlayerPreference = PlayerPreference.INTERNAL,
    val internalPlayerEngine: InternalPlayerEngine = InternalPlayerEngine.AUTO,
    val autoSwitchInternalPlayerOnError: Boolean = true,
    val decoderPriority: Int = 1,
    val mpvHardwareDecodeMode: MpvHardwareDecodeMode = MpvHardwareDecodeMode.AUTO_SAFE,
    val tunnelingEnabled: Boolean = false,
    val frameRateMatchingMode: FrameRateMatchingMode = FrameRateMatchingMode.OFF,
    val resolutionMatchingEnabled: Boolean = false,
    val dv5ToDv81Enabled: Boolean = false,
    val dv7HandlingMode: Dv7HandlingMode = Dv7HandlingMode.AUTO,
    val dv7LibdoviModeOverride: Int = -1,
    val stripHdr10PlusSei: Boolean = false,
    val injectHdr10MetadataOnStrip: Boolean = false,
    val preferredAudioLanguage: String? = null,
    val downmixEnabled: Boolean = false,
    val audioOutputChannels: AudioOutputChannels = AudioOutputChannels.AUTO,
    val maintainOriginalAudioOnDownmix: Boolean = false,
    val skipSilence: Boolean = false,
    val rememberAudioDelayPerDevice: Boolean = false,
    val forceOpticalPassthrough: Boolean = false,
    val allowAc3Passthrough: Boolean = false,
    val allowEac3Passthrough: Boolean = false,
    val allowDtsPassthrough: Boolean = false,
    val allowDtsHdPassthrough: Boolean = false,
    val allowTrueHdPassthrough: Boolean = false,
    val matPassthroughEnabled: Boolean = false,
    val deniedCodecHandling: DeniedCodecHandling = DeniedCodecHandling.DECODE_PCM,
    val addonSubtitlesEnabled: Boolean = true,
    val externalPlayerForwardSubtitles: Boolean = true,
    val externalPlayerSendSkipSegments: Boolean = true,
    val bufferEngineEnabled: Boolean = true,
    val enableHttp2: Boolean = true,
    val streamAutoPlayMode: StreamAutoPlayMode = StreamAutoPlayMode.MANUAL,
    val streamAutoPlaySelectedAddons: Set<String> = emptySet(),
    val streamAutoPlaySelectedPlugins: Set<String> = emptySet(),
    /** The pattern a stream's name or title must match in the REGEX_MATCH auto-play mode. */
    val streamAutoPlayRegex: String = "",
    val streamAutoPlayTimeoutSeconds: Int = 10,
    val streamAutoPlayEagerReadyEnabled: Boolean = false,
    val streamAutoPlayNextEpisodeEnabled: Boolean = false,
    val streamAutoPlayNextEpisodeFallbackEnabled: Boolean = false,
    val streamAutoPlayPreferBingeGroupForNextEpisode: Boolean = true,
    val streamAutoPlayReuseBingeGroup: Boolean = true,
    val streamReuseLastLinkEnabled: Boolean = false,
    val streamReuseLastLinkCacheHours: Int = 24,
    val nextEpisodeThresholdPercent: Float = 95f,
    val nextEpisodeThresholdMinutesBeforeEnd: Float = 2f,
    val postPlayRecommendationsEnabled: Boolean = true,
    val postPlayRecommendationSource: PostPlayRecommendationSource = PostPlayRecommendationSource.TMDB,
    val parentalGuideEnabled: Boolean = true,
    val autoSkipSegmentTypes: Set<AutoSkipSegmentType> = emptySet(),
    val skipEnabledSegmentTypes: Set<AutoSkipSegmentType> = AutoSkipSegmentType.entries.toSet(),
    val enabledSkipSources: Set<SkipSource> = SkipSource.entries.toSet(),
    val skipSourcePolicy: SkipSourcePolicy = SkipSourcePolicy.ALL_SOURCES,
    val skipIntroEnabled: Boolean = true,
    val loadingOverlayEnabled: Boolean = true,
    val showPlayerLoadingStatus: Boolean = true,
    val pauseOverlayEnabled: Boolean = true,
    val osdClockEnabled: Boolean = false,
    val stillWatchingEnabled: Boolean = true,
    val stillWatchingEpisodeThreshold: Int = 3,
    val subtitleStyle: SubtitleStyleSettings = SubtitleStyleSettings(),
) {
    /**
     * How long an eager stream prefetch waits for the add-ons' answers: with eager-ready on,
     * auto-play's timeout; else (or at a timeout of 0) no cap.
     */
    fun eagerReadyCapMs(): Long = if (streamAutoPlayEagerReadyEnabled) streamAutoPlayTimeoutSeconds.coerceAtLeast(0) * 1000L else 0L
}

/**
 * Player settings of the active profile, in its "player_settings" store. Every profile is migrated
 * when it becomes active and before its settings are read.
 */
@Singleton
class PlayerSettingsDataStore @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
    @ApplicationContext private val context: Context,
) {
    /**
     * Each key string below is the name on disk, and it does not always match the property's
     * spelling (dv_5_to_dv_8_1_enabled, enable_http_2). Changing a string leaves the old value
     * unread and the setting at its default.
     */
    internal val assessmentRevertSnapshotKey = stringPreferencesKey("assessment_revert_snapshot")
    /**
     * The libass switch and render type each have their own flow below as well as their fields in
     * PlayerSettings.
     */
    internal val libassRenderTypeKey = stringPreferencesKey("libass_render_type")
    internal val useLibassKey = booleanPreferencesKey("use_libass")
    internal val sysalinPerformanceModeEnabledKey = booleanPreferencesKey("sysalin_performance_mode_enabled")
    /**
     * Holds one JSON value, overwritten by each setLastPlaybackDiagnostics call.
     */
    internal val lastPlaybackDiagnosticsKey = stringPreferencesKey("last_playback_diagnostics")
    /**
     * The five buffer values are ints in the unit their name gives (ms or MB). resetBufferSettings
     * removes exactly these and the two buffer flags below.
     */
    internal val bufferMinBufferMsKey = intPreferencesKey("buffer_min_buffer_ms")
    internal val bufferMaxBufferMsKey = intPreferencesKey("buffer_max_buffer_ms")
    internal val bufferForPlaybackMsKey = intPreferencesKey("buffer_for_playback_ms")
    internal val bufferForPlaybackAfterRebufferMsKey = intPreferencesKey("buffer_for_playback_after_rebuffer_ms")
    internal val targetBufferSizeMbKey = intPreferencesKey("buffer_target_size_mb")
    internal val allowLargeTargetBufferKey = booleanPreferencesKey("allow_large_target_buffer")
    internal val bufferBudgetManagedKey = booleanPreferencesKey("buffer_budget_managed")
    internal val parallelNetworkEnabledKey = booleanPreferencesKey("parallel_network_enabled")
    /**
     * useParallelConnections has no setter of its own; updateMemorySettings takes it together with
     * the other memory values.
     */
    internal val useParallelConnectionsKey = booleanPreferencesKey("use_parallel_connections")
    /**
     * Connection count and chunk size are written by their own setters or by updateMemorySettings,
     * and are removed by resetNetworkSettings.
     */
    internal val parallelConnectionCountKey = intPreferencesKey("parallel_connection_count")
    /**
     * In kilobytes. migrateProfile fills it from the older megabyte key, keeping the result within
     * 256 to 32768.
     */
    internal val parallelChunkSizeKbKey = intPreferencesKey("parallel_chunk_size_kb")

    /** The chunk size of older versions, in MB; [migrateProfile] turns it into [parallelChunkSizeKbKey]. */
    internal val parallelChunkSizeMbKey = intPreferencesKey("parallel_chunk_size_mb")
    internal val secondaryPreferredAudioLanguageKey = stringPreferencesKey("secondary_preferred_audio_language")
    internal val subtitleSecondaryLanguageKey = stringPreferencesKey("subtitle_secondary_language")
    /**
     * Stored as an enum name; INTERNAL is the model default.
     */
    internal val playerPreferenceKey = stringPreferencesKey("player_preference")
    internal val internalPlayerEngineKey = stringPreferencesKey("internal_player_engine")
    internal val autoSwitchInternalPlayerOnErrorKey = booleanPreferencesKey("auto_switch_internal_player_on_error")
    /**
     * An int with model default 1; its values are not checked here.
     */
    internal val decoderPriorityKey = intPreferencesKey("decoder_priority")
    internal val mpvHardwareDecodeModeKey = stringPreferencesKey("mpv_hardware_decode_mode")
    internal val tunnelingEnabledKey = booleanPreferencesKey("tunneling_enabled")
    internal val frameRateMatchingModeKey = stringPreferencesKey("frame_rate_matching_mode")
    internal val resolutionMatchingEnabledKey = booleanPreferencesKey("resolution_matching_enabled")
    internal val dv5ToDv81EnabledKey = booleanPreferencesKey("dv_5_to_dv_8_1_enabled")
    internal val dv7HandlingModeKey = stringPreferencesKey("dv_7_handling_mode")
    internal val dv7LibdoviModeOverrideKey = intPreferencesKey("dv_7_libdovi_mode_override")
    internal val stripHdr10PlusSeiKey = booleanPreferencesKey("strip_hdr_1_0_plus_sei")
    internal val injectHdr10MetadataOnStripKey = booleanPreferencesKey("inject_hdr_1_0_metadata_on_strip")
    internal val preferredAudioLanguageKey = stringPreferencesKey("preferred_audio_language")
    internal val downmixEnabledKey = booleanPreferencesKey("downmix_enabled")
    internal val audioOutputChannelsKey = stringPreferencesKey("audio_output_channels")
    internal val maintainOriginalAudioOnDownmixKey = booleanPreferencesKey("maintain_original_audio_on_downmix")
    internal val skipSilenceKey = booleanPreferencesKey("skip_silence")
    internal val rememberAudioDelayPerDeviceKey = booleanPreferencesKey("remember_audio_delay_per_device")
    /**
     * The passthrough switches are independent booleans, each false by default; nothing here ties
     * one to another.
     */
    internal val forceOpticalPassthroughKey = booleanPreferencesKey("force_optical_passthrough")
    internal val allowAc3PassthroughKey = booleanPreferencesKey("allow_ac_3_passthrough")
    internal val allowEac3PassthroughKey = booleanPreferencesKey("allow_eac_3_passthrough")
    internal val allowDtsPassthroughKey = booleanPreferencesKey("allow_dts_passthrough")
    internal val allowDtsHdPassthroughKey = booleanPreferencesKey("allow_dts_hd_passthrough")
    internal val allowTrueHdPassthroughKey = booleanPreferencesKey("allow_true_hd_passthrough")
    internal val matPassthroughEnabledKey = booleanPreferencesKey("mat_passthrough_enabled")
    internal val deniedCodecHandlingKey = stringPreferencesKey("denied_codec_handling")
    /**
     * These five booleans default to true in the model, unlike most of the switches here.
     */
    internal val addonSubtitlesEnabledKey = booleanPreferencesKey("addon_subtitles_enabled")
    internal val externalPlayerForwardSubtitlesKey = booleanPreferencesKey("external_player_forward_subtitles")
    internal val externalPlayerSendSkipSegmentsKey = booleanPreferencesKey("external_player_send_skip_segments")
    internal val bufferEngineEnabledKey = booleanPreferencesKey("buffer_engine_enabled")
    internal val enableHttp2Key = booleanPreferencesKey("enable_http_2")
    /**
     * Auto-play keys: the mode is an enum name, the add-on and plugin selections are whole string
     * sets replaced on each write, and the timeout is in seconds (model default 10).
     */
    internal val streamAutoPlayModeKey = stringPreferencesKey("stream_auto_play_mode")
    internal val streamAutoPlaySelectedAddonsKey = stringSetPreferencesKey("stream_auto_play_selected_addons")
    internal val streamAutoPlaySelectedPluginsKey = stringSetPreferencesKey("stream_auto_play_selected_plugins")
    internal val streamAutoPlayRegexKey = stringPreferencesKey("stream_auto_play_regex")
    internal val streamAutoPlayTimeoutSecondsKey = intPreferencesKey("stream_auto_play_timeout_seconds")
    internal val streamAutoPlayEagerReadyEnabledKey = booleanPreferencesKey("stream_auto_play_eager_ready_enabled")
    internal val streamAutoPlayNextEpisodeEnabledKey = booleanPreferencesKey("stream_auto_play_next_episode_enabled")
    internal val streamAutoPlayNextEpisodeFallbackEnabledKey = booleanPreferencesKey("stream_auto_play_next_episode_fallback_enabled")
    internal val streamAutoPlayPreferBingeGroupForNextEpisodeKey = booleanPreferencesKey("stream_auto_play_prefer_binge_group_for_next_episode")
    internal val streamAutoPlayReuseBingeGroupKey = booleanPreferencesKey("stream_auto_play_reuse_binge_group")
    internal val streamReuseLastLinkEnabledKey = booleanPreferencesKey("stream_reuse_last_link_enabled")
    internal val streamReuseLastLinkCacheHoursKey = intPreferencesKey("stream_reuse_last_link_cache_hours")
    /**
     * These two are the only float keys. A percent such as 95 is stored as 95f, not 0.95.
     */
    internal val nextEpisodeThresholdPercentKey = floatPreferencesKey("next_episode_threshold_percent")
    internal val nextEpisodeThresholdMinutesBeforeEndKey = floatPreferencesKey("next_episode_threshold_minutes_before_end")
    internal val postPlayRecommendationsEnabledKey = booleanPreferencesKey("post_play_recommendations_enabled")
    internal val postPlayRecommendationSourceKey = stringPreferencesKey("post_play_recommendation_source")
    internal val parentalGuideEnabledKey = booleanPreferencesKey("parental_guide_enabled")
    /**
     * These three sets hold storedValue strings, not enum names; their setters toggle one entry at
     * a time.
     */
    internal val autoSkipSegmentTypesKey = stringSetPreferencesKey("auto_skip_segment_types")
    internal val skipEnabledSegmentTypesKey = stringSetPreferencesKey("skip_enabled_segment_types")
    internal val enabledSkipSourcesKey = stringSetPreferencesKey("enabled_skip_sources")
    internal val skipSourcePolicyKey = stringPreferencesKey("skip_source_policy")
    internal val skipIntroEnabledKey = booleanPreferencesKey("skip_intro_enabled")
    internal val loadingOverlayEnabledKey = booleanPreferencesKey("loading_overlay_enabled")
    internal val showPlayerLoadingStatusKey = booleanPreferencesKey("show_player_loading_status")
    internal val pauseOverlayEnabledKey = booleanPreferencesKey("pause_overlay_enabled")
    internal val osdClockEnabledKey = booleanPreferencesKey("osd_clock_enabled")
    /**
     * The episode threshold is an int, 3 by default, stored as given.
     */
    internal val stillWatchingEnabledKey = booleanPreferencesKey("still_watching_enabled")
    internal val stillWatchingEpisodeThresholdKey = intPreferencesKey("still_watching_episode_threshold")
    /**
     * The subtitle style parts are stored flat, one key each, while PlayerSettings groups them in
     * SubtitleStyleSettings.
     */
    internal val subtitlePreferredLanguageKey = stringPreferencesKey("subtitle_preferred_language")
    internal val subtitleUseForcedSubtitlesKey = booleanPreferencesKey("subtitle_use_forced_subtitles")
    internal val subtitleShowOnlyPreferredLanguagesKey = booleanPreferencesKey("subtitle_show_only_preferred_languages")
    internal val subtitleStripSdhKey = booleanPreferencesKey("subtitle_strip_sdh")
    internal val subtitleSizeKey = intPreferencesKey("subtitle_size")
    internal val subtitleVerticalOffsetKey = intPreferencesKey("subtitle_vertical_offset")
    internal val subtitleBoldKey = booleanPreferencesKey("subtitle_bold")
    internal val subtitleBackgroundColorKey = intPreferencesKey("subtitle_background_color")
    internal val subtitleOutlineEnabledKey = booleanPreferencesKey("subtitle_outline_enabled")
    internal val subtitleOutlineColorKey = intPreferencesKey("subtitle_outline_color")

    /**
     * SupervisorJob stops one failed child from cancelling the scope. Nothing in this class
     * cancels the scope, so it lives as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Started once at construction; each value of activeProfileId is handed to
        // PlayerSettingsMigrationCollector on the IO dispatcher.
        scope.launch {
            profileManager.activeProfileId.collect(PlayerSettingsMigrationCollector(this@PlayerSettingsDataStore))
        }
    }

    /**
     * Each profile switch cancels the previous read and runs PlayerSettingsProfileMigration for
     * the new id with the downstream collector. PlayerSettingsFlow builds the public flow from
     * that.
     */
    val playerSettings: Flow<PlayerSettings> = PlayerSettingsFlow(
        activeProfile(
            PlayerSettingsFlowPlayerSettings(this) { collector, profileId ->
                PlayerSettingsProfileMigration(this, profileId)(collector)
            }::invoke
        ),
        this,
    )

    /**
     * Same shape as playerSettings, narrowed to the libass switch; libassRenderType below does the
     * same for the render type.
     */
    val useLibass: Flow<Boolean> = UseLibassFlow(
        activeProfile(
            PlayerSettingsFlowUseLibass(this) { collector, profileId ->
                UseLibassMigration(this, profileId).invoke(collector)
            }::invoke
        ),
        this,
    )

    val libassRenderType: Flow<LibassRenderType> = LibassRenderTypeFlow(
        activeProfile(
            PlayerSettingsFlowLibassRenderType(this) { collector, profileId ->
                PlayerSettingsLibassRenderTypeMigration(this, profileId)(collector)
            }::invoke
        ),
        this,
    )

    /** Performance mode; only ever on from Android 8. */
    val sysalinPerformanceModeEnabled: Flow<Boolean> = PlayerSettingsSysalinPerformanceModeFlow(
        activeProfile(
            PlayerSettingsFlowSysalinPerformanceMode<Preferences>(this) { _, preferences -> preferences }::invoke
        ),
        this,
    )

    /** What the internal player saw of its last playback; EMPTY before the first. */
    val lastPlaybackDiagnostics: Flow<LastPlaybackDiagnostics> = PlayerSettingsLastPlaybackDiagnosticsFlow(
        activeProfile(PlayerSettingsFlowLastPlaybackDiagnostics<Preferences>(this) { _, preferences -> preferences }::invoke),
        this,
    )

    /**
     * Key for the debug buffer-log switch; an absent key reads as false in the flow below.
     */
    internal val bufferLogsEnabledKey = booleanPreferencesKey("buffer_logs_enabled")

    /** Debug's buffer logs: the player logs its buffer state while it plays; off until switched on. */
    val bufferLogsEnabled: Flow<Boolean> =
        activeProfile { collector, profileId -> collector.emitAll(store(profileId).data.map { it[bufferLogsEnabledKey] ?: false }) }

    /**
     * Writes to the active profile; the bufferLogsEnabled flow then emits again from that
     * profile's data.
     */
    suspend fun setBufferLogsEnabled(enabled: Boolean) {
        store().edit { it[bufferLogsEnabledKey] = enabled }
    }

    /** The settings saved before an assessment changed them, as JSON; null when there is none. */
    val assessmentRevertSnapshot: Flow<String?> = PlayerSettingsAssessmentRevertFlow(
        activeProfile<Preferences> { collector, profileId -> collector.emitAll(store(profileId).data) },
        this,
    )

    /**
     * profileId defaults to the active id at call time. The flows pass their own id, so each keeps
     * reading the profile it was started for.
     */
    internal fun store(profileId: Int = profileManager.activeProfileId.value): DataStore<Preferences> =
        factory.get(profileId, "player_settings")

    /** Brings the profile's settings written by older versions up to date; safe to run again. */
    suspend fun migrateProfile(profileId: Int) {
        // Without the old megabyte key there is nothing to do, and the store is left unchanged.
        // Examples: a stored 8 becomes 8192 KB, 64 gives 65536 capped at 32768, and 0 is raised to
        // 256.
        store(profileId).edit { preferences ->
            val chunkSizeMb = preferences[parallelChunkSizeMbKey] ?: return@edit
            // A kilobyte value that is already stored wins, and the old key is just dropped.
            if (preferences[parallelChunkSizeKbKey] == null) {
                preferences[parallelChunkSizeKbKey] = (chunkSizeMb * 1024).coerceIn(256, 32768)
            }
            // Removing the old key is what lets a second run return at once.
            preferences.remove(parallelChunkSizeMbKey)
        }
    }

    /** A language code as stored: trimmed and lower case. */
    fun normalizeSelectableLanguageCode(code: String): String = code.trim().lowercase()

    /**
     * Secondary audio codes follow the same rule, so " EN " becomes "en".
     */
    fun normalizeSecondaryAudioLanguageCode(code: String): String = normalizeSelectableLanguageCode(code)

    /**
     * The buffer setters store any int as given; no order between min, max and the playback
     * thresholds is enforced here.
     */
    suspend fun setBufferMinBufferMs(ms: Int) = setInt(bufferMinBufferMsKey, ms)

    suspend fun setBufferMaxBufferMs(ms: Int) = setInt(bufferMaxBufferMsKey, ms)

    suspend fun setBufferForPlaybackMs(ms: Int) = setInt(bufferForPlaybackMsKey, ms)

    suspend fun setBufferForPlaybackAfterRebufferMs(ms: Int) = setInt(bufferForPlaybackAfterRebufferMsKey, ms)

    suspend fun setBufferTargetSizeMb(mb: Int) = setInt(targetBufferSizeMbKey, mb)

    /**
     * This flag and the budget flag below are removed by resetBufferSettings along with the buffer
     * sizes.
     */
    suspend fun setAllowLargeTargetBuffer(enabled: Boolean) {
        store().edit { it[allowLargeTargetBufferKey] = enabled }
    }

    suspend fun setBufferBudgetManaged(managed: Boolean) {
        store().edit { it[bufferBudgetManagedKey] = managed }
    }

    /**
     * Removed again by resetNetworkSettings.
     */
    suspend fun setParallelNetworkEnabled(enabled: Boolean) {
        store().edit { it[parallelNetworkEnabledKey] = enabled }
    }

    /** Writes the given memory settings; a null one keeps its stored value. */
    suspend fun updateMemorySettings(
        targetBufferSizeMb: Int? = null,
        useParallelConnections: Boolean? = null,
        parallelConnectionCount: Int? = null,
        parallelChunkSizeKb: Int? = null,
    ) {
        // Built outside the edit and applied inside it, so all non-null values land in one write.
        val update = MemorySettingsUpdate(
            targetBufferSizeMb, useParallelConnections, parallelConnectionCount, parallelChunkSizeKb, this
        )
        store().edit { update.invoke(it) }
    }

    /**
     * Unlike setPreferredAudioLanguage, both secondary languages go through helper edits that are
     * handed this store; this method does not normalize the value itself.
     */
    suspend fun setSecondaryPreferredAudioLanguage(language: String?) {
        store().edit { SetSecondaryPreferredAudioLanguageEdit(language, this)(it) }
    }

    suspend fun setSubtitleSecondaryLanguage(language: String?) {
        store().edit { SetSubtitleSecondaryLanguageEdit(language, this)(it) }
    }

    suspend fun setAssessmentRevertSnapshot(json: String?) {
        store().edit { SetAssessmentRevertSnapshotEdit(json, this)(it) }
    }

    /**
     * The enum setters store value.name, so renaming an entry leaves a stored value that no longer
     * matches it.
     */
    suspend fun setPlayerPreference(value: PlayerPreference) {
        store().edit { it[playerPreferenceKey] = value.name }
    }

    suspend fun setInternalPlayerEngine(value: InternalPlayerEngine) {
        store().edit { it[internalPlayerEngineKey] = value.name }
    }

    suspend fun setAutoSwitchInternalPlayerOnError(value: Boolean) {
        store().edit { it[autoSwitchInternalPlayerOnErrorKey] = value }
    }

    suspend fun setDecoderPriority(value: Int) {
        store().edit { it[decoderPriorityKey] = value }
    }

    suspend fun setMpvHardwareDecodeMode(value: MpvHardwareDecodeMode) {
        store().edit { it[mpvHardwareDecodeModeKey] = value.name }
    }

    suspend fun setTunnelingEnabled(value: Boolean) {
        store().edit { it[tunnelingEnabledKey] = value }
    }

    suspend fun setFrameRateMatchingMode(value: FrameRateMatchingMode) {
        store().edit { it[frameRateMatchingModeKey] = value.name }
    }

    suspend fun setResolutionMatchingEnabled(value: Boolean) {
        store().edit { it[resolutionMatchingEnabledKey] = value }
    }

    suspend fun setDv5ToDv81Enabled(value: Boolean) {
        store().edit { it[dv5ToDv81EnabledKey] = value }
    }

    suspend fun setDv7HandlingMode(value: Dv7HandlingMode) {
        store().edit { it[dv7HandlingModeKey] = value.name }
    }

    /**
     * Stored as given with no range check; the model default is -1.
     */
    suspend fun setDv7LibdoviModeOverride(value: Int) {
        store().edit { it[dv7LibdoviModeOverrideKey] = value }
    }

    suspend fun setStripHdr10PlusSei(value: Boolean) {
        store().edit { it[stripHdr10PlusSeiKey] = value }
    }

    suspend fun setInjectHdr10MetadataOnStrip(value: Boolean) {
        store().edit { it[injectHdr10MetadataOnStripKey] = value }
    }

    /**
     * Null removes the key so the model default of null applies; a non-null code is stored as
     * passed, without normalizeSelectableLanguageCode.
     */
    suspend fun setPreferredAudioLanguage(value: String?) {
        store().edit { if (value == null) it.remove(preferredAudioLanguageKey) else it[preferredAudioLanguageKey] = value }
    }

    suspend fun setDownmixEnabled(value: Boolean) {
        store().edit { it[downmixEnabledKey] = value }
    }

    suspend fun setAudioOutputChannels(value: AudioOutputChannels) {
        store().edit { it[audioOutputChannelsKey] = value.name }
    }

    suspend fun setMaintainOriginalAudioOnDownmix(value: Boolean) {
        store().edit { it[maintainOriginalAudioOnDownmixKey] = value }
    }

    suspend fun setSkipSilence(value: Boolean) {
        store().edit { it[skipSilenceKey] = value }
    }

    suspend fun setRememberAudioDelayPerDevice(value: Boolean) {
        store().edit { it[rememberAudioDelayPerDeviceKey] = value }
    }

    suspend fun setForceOpticalPassthrough(value: Boolean) {
        store().edit { it[forceOpticalPassthroughKey] = value }
    }

    suspend fun setAllowAc3Passthrough(value: Boolean) {
        store().edit { it[allowAc3PassthroughKey] = value }
    }

    suspend fun setAllowEac3Passthrough(value: Boolean) {
        store().edit { it[allowEac3PassthroughKey] = value }
    }

    suspend fun setAllowDtsPassthrough(value: Boolean) {
        store().edit { it[allowDtsPassthroughKey] = value }
    }

    suspend fun setAllowDtsHdPassthrough(value: Boolean) {
        store().edit { it[allowDtsHdPassthroughKey] = value }
    }

    suspend fun setAllowTrueHdPassthrough(value: Boolean) {
        store().edit { it[allowTrueHdPassthroughKey] = value }
    }

    suspend fun setMatPassthroughEnabled(value: Boolean) {
        store().edit { it[matPassthroughEnabledKey] = value }
    }

    suspend fun setDeniedCodecHandling(value: DeniedCodecHandling) {
        store().edit { it[deniedCodecHandlingKey] = value.name }
    }

    suspend fun setAddonSubtitlesEnabled(value: Boolean) {
        store().edit { it[addonSubtitlesEnabledKey] = value }
    }

    suspend fun setExternalPlayerForwardSubtitles(value: Boolean) {
        store().edit { it[externalPlayerForwardSubtitlesKey] = value }
    }

    suspend fun setExternalPlayerSendSkipSegments(value: Boolean) {
        store().edit { it[externalPlayerSendSkipSegmentsKey] = value }
    }

    suspend fun setBufferEngineEnabled(value: Boolean) {
        store().edit { it[bufferEngineEnabledKey] = value }
    }

    suspend fun setEnableHttp2(value: Boolean) {
        store().edit { it[enableHttp2Key] = value }
    }

    suspend fun setStreamAutoPlayMode(value: StreamAutoPlayMode) {
        store().edit { it[streamAutoPlayModeKey] = value.name }
    }

    /**
     * Replaces the whole set; an empty set is stored as empty, not removed.
     */
    suspend fun setStreamAutoPlaySelectedAddons(value: Set<String>) {
        store().edit { it[streamAutoPlaySelectedAddonsKey] = value }
    }

    suspend fun setStreamAutoPlaySelectedPlugins(value: Set<String>) {
        store().edit { it[streamAutoPlaySelectedPluginsKey] = value }
    }

    /**
     * Stored as text; it is not compiled or checked here.
     */
    suspend fun setStreamAutoPlayRegex(value: String) {
        store().edit { it[streamAutoPlayRegexKey] = value }
    }

    /**
     * In seconds. eagerReadyCapMs multiplies it by 1000 after raising negatives to 0, so 10 gives
     * 10000 ms when eager-ready is on.
     */
    suspend fun setStreamAutoPlayTimeoutSeconds(value: Int) {
        store().edit { it[streamAutoPlayTimeoutSecondsKey] = value }
    }

    /**
     * Ties the timeout above to the eager prefetch cap; while this is off, eagerReadyCapMs returns
     * 0.
     */
    suspend fun setStreamAutoPlayEagerReadyEnabled(value: Boolean) {
        store().edit { it[streamAutoPlayEagerReadyEnabledKey] = value }
    }

    suspend fun setStreamAutoPlayNextEpisodeEnabled(value: Boolean) {
        store().edit { it[streamAutoPlayNextEpisodeEnabledKey] = value }
    }

    suspend fun setStreamAutoPlayNextEpisodeFallbackEnabled(value: Boolean) {
        store().edit { it[streamAutoPlayNextEpisodeFallbackEnabledKey] = value }
    }

    suspend fun setStreamAutoPlayPreferBingeGroupForNextEpisode(value: Boolean) {
        store().edit { it[streamAutoPlayPreferBingeGroupForNextEpisodeKey] = value }
    }

    suspend fun setStreamAutoPlayReuseBingeGroup(value: Boolean) {
        store().edit { it[streamAutoPlayReuseBingeGroupKey] = value }
    }

    suspend fun setStreamReuseLastLinkEnabled(value: Boolean) {
        store().edit { it[streamReuseLastLinkEnabledKey] = value }
    }

    /**
     * Hours, stored as given; the model default is 24.
     */
    suspend fun setStreamReuseLastLinkCacheHours(value: Int) {
        store().edit { it[streamReuseLastLinkCacheHoursKey] = value }
    }

    /**
     * Stored as passed; the model defaults are 95 percent and 2 minutes before the end.
     */
    suspend fun setNextEpisodeThresholdPercent(value: Float) {
        store().edit { it[nextEpisodeThresholdPercentKey] = value }
    }

    suspend fun setNextEpisodeThresholdMinutesBeforeEnd(value: Float) {
        store().edit { it[nextEpisodeThresholdMinutesBeforeEndKey] = value }
    }

    suspend fun setPostPlayRecommendationsEnabled(value: Boolean) {
        store().edit { it[postPlayRecommendationsEnabledKey] = value }
    }

    /**
     * Stored by enum name; TMDB is the model default.
     */
    suspend fun setPostPlayRecommendationSource(value: PostPlayRecommendationSource) {
        store().edit { it[postPlayRecommendationSourceKey] = value.name }
    }

    suspend fun setParentalGuideEnabled(value: Boolean) {
        store().edit { it[parentalGuideEnabledKey] = value }
    }

    /**
     * With no stored set, the toggle starts from the model default turned into storedValue
     * strings, so the first call writes the whole resulting set. For auto-skip that default is
     * empty, so enabling one type stores just that type's value. Adding a value already present,
     * or removing an absent one, changes nothing.
     */
    suspend fun setAutoSkipSegmentTypeEnabled(type: AutoSkipSegmentType, enabled: Boolean) {
        store().edit { preferences ->
            val current = preferences[autoSkipSegmentTypesKey] ?: PlayerSettings().autoSkipSegmentTypes.map { it.storedValue }.toSet()
            preferences[autoSkipSegmentTypesKey] = if (enabled) current + type.storedValue else current - type.storedValue
        }
    }

    /**
     * Here the default holds every segment type, so the first disable stores the values of all
     * types but the one turned off.
     */
    suspend fun setSkipEnabledSegmentType(type: AutoSkipSegmentType, enabled: Boolean) {
        store().edit { preferences ->
            val current = preferences[skipEnabledSegmentTypesKey] ?: PlayerSettings().skipEnabledSegmentTypes.map { it.storedValue }.toSet()
            preferences[skipEnabledSegmentTypesKey] = if (enabled) current + type.storedValue else current - type.storedValue
        }
    }

    /**
     * The same toggle over skip sources, whose default is every source.
     */
    suspend fun setSkipSourceEnabled(source: SkipSource, enabled: Boolean) {
        store().edit { preferences ->
            val current = preferences[enabledSkipSourcesKey] ?: PlayerSettings().enabledSkipSources.map { it.storedValue }.toSet()
            preferences[enabledSkipSourcesKey] = if (enabled) current + source.storedValue else current - source.storedValue
        }
    }

    /**
     * Stores storedValue rather than the enum name, like the skip sets above.
     */
    suspend fun setSkipSourcePolicy(policy: SkipSourcePolicy) {
        store().edit { it[skipSourcePolicyKey] = policy.storedValue }
    }

    suspend fun setSkipIntroEnabled(value: Boolean) {
        store().edit { it[skipIntroEnabledKey] = value }
    }

    /**
     * Among the overlay switches here, only the OSD clock defaults to off.
     */
    suspend fun setLoadingOverlayEnabled(value: Boolean) {
        store().edit { it[loadingOverlayEnabledKey] = value }
    }

    suspend fun setShowPlayerLoadingStatus(value: Boolean) {
        store().edit { it[showPlayerLoadingStatusKey] = value }
    }

    suspend fun setPauseOverlayEnabled(value: Boolean) {
        store().edit { it[pauseOverlayEnabledKey] = value }
    }

    suspend fun setOsdClockEnabled(value: Boolean) {
        store().edit { it[osdClockEnabledKey] = value }
    }

    suspend fun setStillWatchingEnabled(value: Boolean) {
        store().edit { it[stillWatchingEnabledKey] = value }
    }

    /**
     * Counts episodes; 3 by default, stored as given.
     */
    suspend fun setStillWatchingEpisodeThreshold(value: Int) {
        store().edit { it[stillWatchingEpisodeThresholdKey] = value }
    }

    /**
     * Stored as passed; unlike the audio language setter, there is no null here to remove the key.
     */
    suspend fun setSubtitlePreferredLanguage(value: String) {
        store().edit { it[subtitlePreferredLanguageKey] = value }
    }

    suspend fun setUseForcedSubtitles(value: Boolean) {
        store().edit { it[subtitleUseForcedSubtitlesKey] = value }
    }

    suspend fun setSubtitleShowOnlyPreferredLanguages(value: Boolean) {
        store().edit { it[subtitleShowOnlyPreferredLanguagesKey] = value }
    }

    suspend fun setSubtitleStripSdh(value: Boolean) {
        store().edit { it[subtitleStripSdhKey] = value }
    }

    /**
     * Size, offset and colors are ints stored as given, with no range applied here.
     */
    suspend fun setSubtitleSize(value: Int) {
        store().edit { it[subtitleSizeKey] = value }
    }

    suspend fun setSubtitleVerticalOffset(value: Int) {
        store().edit { it[subtitleVerticalOffsetKey] = value }
    }

    suspend fun setSubtitleBold(value: Boolean) {
        store().edit { it[subtitleBoldKey] = value }
    }

    suspend fun setSubtitleBackgroundColor(value: Int) {
        store().edit { it[subtitleBackgroundColorKey] = value }
    }

    suspend fun setSubtitleOutlineEnabled(value: Boolean) {
        store().edit { it[subtitleOutlineEnabledKey] = value }
    }

    suspend fun setSubtitleOutlineColor(value: Int) {
        store().edit { it[subtitleOutlineColorKey] = value }
    }

    suspend fun setUseLibass(enabled: Boolean) {
        store().edit { it[useLibassKey] = enabled }
    }

    /**
     * Stored by name; the model default is OVERLAY_OPEN_GL.
     */
    suspend fun setLibassRenderType(renderType: LibassRenderType) {
        store().edit { it[libassRenderTypeKey] = renderType.name }
    }

    suspend fun setSysalinPerformanceModeEnabled(enabled: Boolean) {
        store().edit { it[sysalinPerformanceModeEnabledKey] = enabled }
    }

    /** Keeps what the internal player saw of its last playback (as JSON), for diagnostics and reports. */
    suspend fun setLastPlaybackDiagnostics(diagnostics: LastPlaybackDiagnostics) {
        // One key holds only the latest diagnostics, and each call overwrites the previous JSON.
        store().edit { it[lastPlaybackDiagnosticsKey] = diagnostics.toJson() }
    }

    /**
     * Stored as given through setInt; updateMemorySettings can set the same key together with
     * others in one edit.
     */
    suspend fun setParallelConnectionCount(count: Int) = setInt(parallelConnectionCountKey, count)

    suspend fun setParallelChunkSizeKb(kb: Int) = setInt(parallelChunkSizeKbKey, kb)

    /** Drops the stored buffer sizes and times, so the [BufferSettings] defaults apply again. */
    suspend fun resetBufferSettings() {
        // All seven keys go in one edit, so a collector never sees part of the reset. The parallel
        // connection and HTTP/2 keys are left alone.
        store().edit { preferences ->
            listOf(
                bufferMinBufferMsKey, bufferMaxBufferMsKey, bufferForPlaybackMsKey,
                bufferForPlaybackAfterRebufferMsKey, targetBufferSizeMbKey,
            ).forEach { preferences.remove(it) }
            preferences.remove(allowLargeTargetBufferKey)
            preferences.remove(bufferBudgetManagedKey)
        }
    }

    /** Drops the stored network settings (the network switch, parallel connections, HTTP/2), back to their defaults. */
    suspend fun resetNetworkSettings() {
        // Leaves the old megabyte chunk key to migrateProfile and the buffer keys to
        // resetBufferSettings.
        store().edit { preferences ->
            preferences.remove(parallelNetworkEnabledKey)
            preferences.remove(useParallelConnectionsKey)
            preferences.remove(parallelConnectionCountKey)
            preferences.remove(parallelChunkSizeKbKey)
            preferences.remove(enableHttp2Key)
        }
    }

    /**
     * Used by the int setters: one key and one edit, in the profile active at call time.
     */
    private suspend fun setInt(key: Preferences.Key<Int>, value: Int) {
        store().edit { it[key] = value }
    }

    /** The active profile's values through [emitProfile], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeProfile(emitProfile: suspend (FlowCollector<T>, Int) -> Unit): Flow<T> =
        profileManager.activeProfileId.flatMapLatest { profileId -> flow { emitProfile(this, profileId) } }
}
