/*
 * Turns a stored string back into one of two handling choices for a denied codec.
 */
package com.sysalin.tv.data.local

enum class DeniedCodecHandling {
    DECODE_PCM,
    TRANSCODE_AC3;

    companion object {
        /**
         * Null or unrecognised text yields DECODE_PCM, the same as its own stored name.
         */
        fun fromStoredString(value: String?): DeniedCodecHandling {
            return when (value) {
                "TRANSCODE_AC3" -> TRANSCODE_AC3
                "DECODE_PCM" -> DECODE_PCM
                else -> DECODE_PCM
            }
        }
    }
}
