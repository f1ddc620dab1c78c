package com.sysalin.tv.domain.model

/**
 * Card families that can have the depth effect switched on one by one.
 */
enum class CardDepthSurface {
    POSTERS,
    CONTINUE_WATCHING,
    EPISODE_CARDS,
    CAST,
    TRAILERS
}
