package com.sysalin.tv.core.tracking

import kotlinx.coroutines.flow.Flow

/**
 * Watch progress kept by one tracking service; the providers are collected into
 * [TrackingProgressProviderRegistry], at most one per [providerId].
 */
interface TrackingProgressProvider {
    val providerId: TrackingProviderId

    fun isAuthenticated(): Flow<Boolean>

    /** Pulls the service's progress again; a failure is thrown to the caller. */
    suspend fun refresh(intent: TrackingRefreshIntent)
}
