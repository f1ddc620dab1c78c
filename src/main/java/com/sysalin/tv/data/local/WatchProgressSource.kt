package com.sysalin.tv.data.local

/**
 * Where Continue Watching takes progress from: this device, Trakt, MDBList, or both this device
 * and the connected service; stored by name.
 */
enum class WatchProgressSource {
    LOCAL,
    TRAKT,
    MDBLIST,
    BOTH;

    companion object {
        /** Null, or a name matching no constant, gives BOTH. */
        fun fromStorage(value: String?): WatchProgressSource = entries.firstOrNull { it.name == value } ?: BOTH
    }
}
