package com.sysalin.tv.data.repository

import kotlin.jvm.internal.Ref

/**
 * Skips the initial emission; on every later one resets the service and forces a refresh.
 */
internal class InitialEmissionCollector(
    private val isInitialEmission: Ref.BooleanRef,
    private val service: MDBListWatchedService
) {
    /**
     * Every emission after the first resets and force-refreshes, whatever profileId holds; the
     * flag is cleared on the first call only.
     */
    suspend fun emit(profileId: Int) {
        if (isInitialEmission.element) {
            isInitialEmission.element = false
        } else {
            service.reset()
            service.refreshNow(true)
        }
    }
}
