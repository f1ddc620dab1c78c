package com.sysalin.tv.domain.model

/**
 * Where the main navigation menu sits.
 */
enum class NavigationMenuPosition {
    SIDE,
    TOP
}
