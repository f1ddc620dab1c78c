/*
 * Lists the selectable app fonts, each with a readable name for display.
 */
package com.sysalin.tv.domain.model

enum class AppFont(val displayName: String) {
    INTER("Inter"),
    DM_SANS("DM Sans"),
    OPEN_SANS("Open Sans");
}
