/*
 * Lists the tracking providers, each with a storage key, and parses stored text back to one.
 */
package com.sysalin.tv.core.tracking

enum class TrackingProviderId(
    val storageId: String,
) {
    TRAKT("trakt"),
    SIMKL("simkl"),
    MDBLIST("mdblist"),
    ;

    companion object {
        fun fromStorage(value: String?): TrackingProviderId? {
            val trimmed = value?.trim() ?: return null
            return entries.firstOrNull {
                // Either key or enum name matches case-insensitively, so " Trakt " gives TRAKT; no
                // match gives null.
                it.storageId.equals(trimmed, ignoreCase = true) ||
                    it.name.equals(trimmed, ignoreCase = true)
            }
        }
    }
}
