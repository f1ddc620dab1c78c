/*
 * Home screen layout choices, each with a label for display.
 */
package com.sysalin.tv.domain.model

enum class HomeLayout(val displayName: String) {
    CLASSIC("Classic View"),
    GRID("Grid View"),
    MODERN("Modern View")
}
