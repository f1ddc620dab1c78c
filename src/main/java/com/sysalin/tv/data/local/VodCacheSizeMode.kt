/*
 * Selects between automatic and manual sizing of the VOD cache, with no extra data attached.
 */
package com.sysalin.tv.data.local

enum class VodCacheSizeMode {
    AUTO,
    MANUAL
}
