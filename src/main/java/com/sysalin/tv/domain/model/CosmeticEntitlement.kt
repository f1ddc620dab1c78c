package com.sysalin.tv.domain.model

/**
 * Cosmetic extras a supporter tier unlocks.
 */
enum class CosmeticEntitlement {
    AVATARS,
    PROFILE_BACKGROUNDS,
    THEMES
}
