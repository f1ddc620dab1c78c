package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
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
import kotlinx.coroutines.launch

/**
 * How libass draws ASS/SSA subtitles: as cues, as a video effect or as an overlay, on a canvas or
 * with OpenGL.
 */
enum class LibassRenderType {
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
    val useParallelConnections: Boolean = false,
    val parallelConnectionCount: Int = 2,
    val parallelChunkSizeKb: Int = 4096,
    val useLibass: Boolean = false,
    val libassRenderType: LibassRenderType = LibassRenderType.OVERLAY_OPEN_GL,
    val secondaryPreferredAudioLanguage: String? = null,
    val subtitleSecondaryLanguage: String? = null,
)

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
    internal val assessmentRevertSnapshotKey = stringPreferencesKey("assessment_revert_snapshot")
    internal val libassRenderTypeKey = stringPreferencesKey("libass_render_type")
    internal val useLibassKey = booleanPreferencesKey("use_libass")
    internal val sysalinPerformanceModeEnabledKey = booleanPreferencesKey("sysalin_performance_mode_enabled")
    internal val bufferMinBufferMsKey = intPreferencesKey("buffer_min_buffer_ms")
    internal val bufferMaxBufferMsKey = intPreferencesKey("buffer_max_buffer_ms")
    internal val bufferForPlaybackMsKey = intPreferencesKey("buffer_for_playback_ms")
    internal val bufferForPlaybackAfterRebufferMsKey = intPreferencesKey("buffer_for_playback_after_rebuffer_ms")
    internal val targetBufferSizeMbKey = intPreferencesKey("buffer_target_size_mb")
    internal val allowLargeTargetBufferKey = booleanPreferencesKey("allow_large_target_buffer")
    internal val bufferBudgetManagedKey = booleanPreferencesKey("buffer_budget_managed")
    internal val useParallelConnectionsKey = booleanPreferencesKey("use_parallel_connections")
    internal val parallelConnectionCountKey = intPreferencesKey("parallel_connection_count")
    internal val parallelChunkSizeKbKey = intPreferencesKey("parallel_chunk_size_kb")

    /** The chunk size of older versions, in MB; [migrateProfile] turns it into [parallelChunkSizeKbKey]. */
    internal val parallelChunkSizeMbKey = intPreferencesKey("parallel_chunk_size_mb")
    internal val secondaryPreferredAudioLanguageKey = stringPreferencesKey("secondary_preferred_audio_language")
    internal val subtitleSecondaryLanguageKey = stringPreferencesKey("subtitle_secondary_language")

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            profileManager.activeProfileId.collect(PlayerSettingsMigrationCollector(this@PlayerSettingsDataStore))
        }
    }

    val playerSettings: Flow<PlayerSettings> = PlayerSettingsFlow(
        activeProfile(
            PlayerSettingsFlowPlayerSettings(this) { collector, profileId ->
                PlayerSettingsProfileMigration(this, profileId)(collector)
            }::invoke
        ),
        this,
    )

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

    /** The settings saved before an assessment changed them, as JSON; null when there is none. */
    val assessmentRevertSnapshot: Flow<String?> = PlayerSettingsAssessmentRevertFlow(
        activeProfile<Preferences> { collector, profileId -> collector.emitAll(store(profileId).data) },
        this,
    )

    internal fun store(profileId: Int = profileManager.activeProfileId.value): DataStore<Preferences> =
        factory.get(profileId, "player_settings")

    /** Brings the profile's settings written by older versions up to date; safe to run again. */
    suspend fun migrateProfile(profileId: Int) {
        store(profileId).edit { preferences ->
            val chunkSizeMb = preferences[parallelChunkSizeMbKey] ?: return@edit
            if (preferences[parallelChunkSizeKbKey] == null) {
                preferences[parallelChunkSizeKbKey] = (chunkSizeMb * 1024).coerceIn(256, 32768)
            }
            preferences.remove(parallelChunkSizeMbKey)
        }
    }

    /** A language code as stored: trimmed and lower case. */
    fun normalizeSelectableLanguageCode(code: String): String = code.trim().lowercase()

    fun normalizeSecondaryAudioLanguageCode(code: String): String = normalizeSelectableLanguageCode(code)

    suspend fun setBufferMinBufferMs(ms: Int) = setInt(bufferMinBufferMsKey, ms)

    suspend fun setBufferMaxBufferMs(ms: Int) = setInt(bufferMaxBufferMsKey, ms)

    suspend fun setBufferForPlaybackMs(ms: Int) = setInt(bufferForPlaybackMsKey, ms)

    suspend fun setBufferForPlaybackAfterRebufferMs(ms: Int) = setInt(bufferForPlaybackAfterRebufferMsKey, ms)

    suspend fun setBufferTargetSizeMb(mb: Int) = setInt(targetBufferSizeMbKey, mb)

    suspend fun setAllowLargeTargetBuffer(enabled: Boolean) {
        store().edit { it[allowLargeTargetBufferKey] = enabled }
    }

    suspend fun setBufferBudgetManaged(managed: Boolean) {
        store().edit { it[bufferBudgetManagedKey] = managed }
    }

    suspend fun setParallelNetworkEnabled(enabled: Boolean) {
        store().edit { it[useParallelConnectionsKey] = enabled }
    }

    /** Writes the given memory settings; a null one keeps its stored value. */
    suspend fun updateMemorySettings(
        targetBufferSizeMb: Int? = null,
        useParallelConnections: Boolean? = null,
        parallelConnectionCount: Int? = null,
        parallelChunkSizeKb: Int? = null,
    ) {
        val update = MemorySettingsUpdate(
            targetBufferSizeMb, useParallelConnections, parallelConnectionCount, parallelChunkSizeKb, this
        )
        store().edit { update.invoke(it) }
    }

    suspend fun setSecondaryPreferredAudioLanguage(language: String?) {
        store().edit { SetSecondaryPreferredAudioLanguageEdit(language, this)(it) }
    }

    suspend fun setSubtitleSecondaryLanguage(language: String?) {
        store().edit { SetSubtitleSecondaryLanguageEdit(language, this)(it) }
    }

    suspend fun setAssessmentRevertSnapshot(json: String?) {
        store().edit { SetAssessmentRevertSnapshotEdit(json, this)(it) }
    }

    private suspend fun setInt(key: Preferences.Key<Int>, value: Int) {
        store().edit { it[key] = value }
    }

    /** The active profile's values through [emitProfile], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeProfile(emitProfile: suspend (FlowCollector<T>, Int) -> Unit): Flow<T> =
        profileManager.activeProfileId.flatMapLatest { profileId -> flow { emitProfile(this, profileId) } }
}
