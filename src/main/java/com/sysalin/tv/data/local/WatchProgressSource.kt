package com.sysalin.tv.data.local

/**
 * Where Continue Watching takes progress from: this device, Trakt, or both; stored by name.
 */
enum class WatchProgressSource {
    LOCAL,
    TRAKT,
    BOTH;

    companion object {
        /** Null, or a name matching no constant, gives BOTH. */
        fun fromStorage(value: String?): WatchProgressSource = entries.firstOrNull { it.name == value } ?: BOTH
    }
}
