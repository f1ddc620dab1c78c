package com.sysalin.tv.core.tracking

/** What a player tells the tracking services about the playback: started, paused or stopped. */
enum class TrackingScrobbleAction {
    START,
    PAUSE,
    STOP
}
