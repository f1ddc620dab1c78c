package com.sysalin.tv.domain.model

/**
 * The app's accent color theme; stored by name.
 */
enum class AppTheme {
    SYSALIN,
    OCEAN,
    VIOLET,
    EMERALD,
    AMBER,
    ROSE
}
