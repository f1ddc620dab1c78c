package com.sysalin.tv.data.local

/** Which player opens a stream: the app's own, an external app, or a choice each time. */
enum class PlayerPreference {
    INTERNAL,
    EXTERNAL,
    ASK_EVERY_TIME,
}
