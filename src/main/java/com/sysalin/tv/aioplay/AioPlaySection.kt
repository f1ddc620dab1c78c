/*
 * Lists the three browsing sections, each carrying the label shown for it.
 */
package com.sysalin.tv.aioplay

enum class AioPlaySection(val label: String) {
    LIVE("Live"),
    VOD("VOD"),
    CONTINUE("Continue Watching")
}
