package com.sysalin.tv.aioplay

/** Where the focus is on the AioPlay home: the catalog nav list or the content grid. */
enum class AioPlayHomeFocusZone {
    NAV,
    CONTENT
}
