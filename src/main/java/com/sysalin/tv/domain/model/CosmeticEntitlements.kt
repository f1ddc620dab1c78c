/*
 * Holds a set of unlocked cosmetic entitlements for membership checks, with empty and all-unlocked
 * presets.
 */
package com.sysalin.tv.domain.model

data class CosmeticEntitlements(
    val unlocked: Set<CosmeticEntitlement> = emptySet()
) {
    fun includes(entitlement: CosmeticEntitlement): Boolean = unlocked.contains(entitlement)

    companion object {
        val None = CosmeticEntitlements()

        // Unlocks every enum entry, so includes always returns true.
        val SupporterPreview = CosmeticEntitlements(
            unlocked = CosmeticEntitlement.entries.toSet()
        )
    }
}
