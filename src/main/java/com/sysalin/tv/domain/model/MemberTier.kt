package com.sysalin.tv.domain.model

/**
 * Supporter membership tiers; the server names them by these names.
 */
enum class MemberTier {
    TIER_ONE,
    TIER_TWO
}
