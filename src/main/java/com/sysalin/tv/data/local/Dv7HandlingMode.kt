/*
 * Turns a stored string back into one of five handling modes, defaulting to AUTO.
 */
package com.sysalin.tv.data.local

enum class Dv7HandlingMode {
    AUTO,
    HDR10_BASE_LAYER,
    DV81_LIBDOVI,
    STRIP_DV,
    OFF;

    companion object {
        /**
         * Names must match exactly, so null, unknown or differently cased text falls back to AUTO.
         */
        fun fromStoredString(value: String?): Dv7HandlingMode {
            return when (value) {
                "OFF" -> OFF
                "AUTO" -> AUTO
                "HDR10_BASE_LAYER" -> HDR10_BASE_LAYER
                "DV81_LIBDOVI" -> DV81_LIBDOVI
                "STRIP_DV" -> STRIP_DV
                else -> AUTO
            }
        }
    }
}
