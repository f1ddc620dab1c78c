/*
 * Names five hardware decoding modes for mpv, one of which turns decoding off.
 */
package com.sysalin.tv.data.local

enum class MpvHardwareDecodeMode {
    LEGACY_DIRECT_COPY,
    AUTO_SAFE,
    HARDWARE_COPY,
    HARDWARE_DIRECT,
    DISABLED,
}
