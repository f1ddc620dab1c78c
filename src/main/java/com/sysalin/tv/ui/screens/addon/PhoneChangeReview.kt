package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable
import com.sysalin.tv.core.server.PhoneChange
import com.sysalin.tv.domain.model.Addon

/**
 * A change from the phone as the TV's confirmation shows it: the add-ons it adds (by name, or by
 * URL when the manifest cannot be read) and removes, what it changes of the Home catalogs, and the
 * totals after it. A collections change lists the collections that replace the current ones.
 */
@Immutable
data class PhoneChangeReview(
    val change: PhoneChange,
    val addedNames: List<String> = emptyList(),
    /** The added add-ons whose manifests were read, which the change installs. */
    val addedAddons: List<Addon> = emptyList(),
    val removed: List<Addon> = emptyList(),
    val addonsReordered: Boolean = false,
    val catalogsReordered: Boolean = false,
    /** Every catalog key hidden from Home after the change; null when it leaves them. */
    val hiddenCatalogKeys: Set<String>? = null,
    val catalogsEnabled: Int = 0,
    val catalogsDisabled: Int = 0,
    val totalAddons: Int = 0,
    val totalCatalogs: Int = 0
) {
    val hasAddonChanges: Boolean
        get() = addedNames.isNotEmpty() || removed.isNotEmpty() || addonsReordered || catalogsReordered ||
            catalogsEnabled > 0 || catalogsDisabled > 0
}
