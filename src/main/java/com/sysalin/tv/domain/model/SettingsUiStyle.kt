package com.sysalin.tv.domain.model

/**
 * The layout of the settings screens.
 */
enum class SettingsUiStyle {
    CLASSIC,
    MODERN
}
