package com.sysalin.tv.data.local

/**
 * How a stream is picked for playback: by the user (MANUAL), the first stream found, or the first
 * whose name matches the stream regex.
 */
enum class StreamAutoPlayMode {
    MANUAL,
    FIRST_STREAM,
    REGEX_MATCH,
}
