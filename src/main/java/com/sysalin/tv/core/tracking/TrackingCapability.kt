package com.sysalin.tv.core.tracking

/**
 * What a tracking provider can do, one value per registry a provider joins: progress
 * ([TrackingProgressProvider]), history writes ([TrackingHistoryWriter]), library lists
 * ([TrackingLibraryProvider]) and scrobbling ([TrackingProvider]).
 */
enum class TrackingCapability {
    PROGRESS,
    HISTORY,
    LIBRARY,
    SCROBBLE
}
