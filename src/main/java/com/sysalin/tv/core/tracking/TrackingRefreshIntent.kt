package com.sysalin.tv.core.tracking

/**
 * Why a tracking refresh was asked for; handed through to each provider's refresh.
 */
enum class TrackingRefreshIntent {
    /** The app came to the foreground. */
    FOREGROUND,

    /** A title's details opened. */
    DETAILS
}
