package com.sysalin.tv.core.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Asks Home to read its catalogs again (after a cache clear or an add-on change elsewhere). */
@Singleton
class HomeRefreshSignal @Inject constructor() {
    private val _refreshRequests = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** One value per request; requests made while Home is not listening are dropped. */
    val refreshRequests: SharedFlow<Unit> = _refreshRequests.asSharedFlow()

    fun requestRefresh() {
        _refreshRequests.tryEmit(Unit)
    }
}
