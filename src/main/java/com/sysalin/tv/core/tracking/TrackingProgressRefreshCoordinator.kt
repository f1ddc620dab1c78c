/*
 * Refreshes every authenticated provider concurrently and collects one failure per provider whose
 * refresh threw; the others still finish.
 */
package com.sysalin.tv.core.tracking

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.supervisorScope

@Singleton
class TrackingProgressRefreshCoordinator @Inject constructor(
    private val providers: TrackingProgressProviderRegistry,
) {
    suspend fun refreshConnected(intent: TrackingRefreshIntent): List<TrackingProgressRefreshFailure> =
        supervisorScope {
            // Authentication is checked one provider at a time, before any refresh starts.
            providers.providers()
                .filter { it.isAuthenticated().first() }
                .map { provider ->
                    async {
                        try {
                            provider.refresh(intent)
                            null
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            TrackingProgressRefreshFailure(provider.providerId, e)
                        }
                    }
                }
                .mapNotNull { it.await() }
        }
}
