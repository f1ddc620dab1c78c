package com.sysalin.tv.domain.model

/**
 * Whether a debrid service holds a stream's torrent ready to play.
 */
enum class StreamDebridCacheState {
    UNKNOWN,
    CHECKING,
    CACHED,
    NOT_CACHED
}
