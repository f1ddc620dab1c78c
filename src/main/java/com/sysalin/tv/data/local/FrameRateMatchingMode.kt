package com.sysalin.tv.data.local

/**
 * Whether the display's refresh rate follows the video: off, switched when playback starts, or
 * switched at the start and restored when it stops.
 */
enum class FrameRateMatchingMode {
    OFF,
    START,
    START_STOP,
}
