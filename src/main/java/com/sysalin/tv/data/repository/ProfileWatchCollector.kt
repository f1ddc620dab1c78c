package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects active profile changes and resets/refreshes the watched service.
 * The first emission (the profile active at start) is skipped.
 */
internal class ProfileWatchCollector(
    private val profileManager: ProfileManager,
    private val service: MDBListWatchedService
) {
    suspend fun collect() {
        // Created per collect() call, so each new collection skips its own first profile value.
        val isInitialEmission = Ref.BooleanRef().apply { element = true }
        val collector = InitialEmissionCollector(isInitialEmission, service)
        // collectLatest cancels an unfinished reset/refresh when another profile id arrives, so
        // work for a superseded profile may stop midway.
        profileManager.activeProfileId.collectLatest { collector.emit(it) }
    }
}
