package com.sysalin.tv.core.tracking

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hands a player's scrobbles to every connected tracking service, one after the other in the
 * order they came (a stop never overtakes its start); a service's failure is logged and skipped.
 */
@Singleton
class TrackingScrobbleCoordinator @Inject constructor(
    private val providerRegistry: TrackingProviderRegistry,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val queue = Channel<Pair<TrackingScrobbleAction, TrackingScrobbleItem>>(Channel.UNLIMITED)

    init {
        scope.launch {
            for ((action, item) in queue) {
                for (provider in providerRegistry.providers()) {
                    if (!provider.isAuthenticated().first()) continue
                    runCatching { provider.scrobble(action, item) }
                        .onFailure { Log.w(TAG, "${provider.providerId} scrobble ${action.name} failed", it) }
                }
            }
        }
    }

    fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) {
        queue.trySend(action to item)
    }

    private companion object {
        const val TAG = "TrackingScrobble"
    }
}
