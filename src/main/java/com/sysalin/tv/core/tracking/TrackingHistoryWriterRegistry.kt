package com.sysalin.tv.core.tracking

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingHistoryWriterRegistry @Inject constructor(
    private val writers: Set<@JvmSuppressWildcards TrackingHistoryWriter>,
)
