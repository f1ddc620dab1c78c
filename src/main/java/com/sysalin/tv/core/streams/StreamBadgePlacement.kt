package com.sysalin.tv.core.streams

/** Where a stream card shows its badges: above its title, or below its description. */
enum class StreamBadgePlacement { TOP, BOTTOM }
