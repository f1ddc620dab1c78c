package com.sysalin.tv.core.player

import com.sysalin.tv.domain.model.AddonStreams

/** Stream ordering the stream list and the player's source panels share. */
object StreamAutoPlaySelector {
    /**
     * The add-on groups in the installed add-on order ([installedAddonOrder] holds add-on names);
     * groups of add-ons not in it follow, in the order they came.
     */
    fun orderAddonStreams(
        addonGroups: List<AddonStreams>,
        installedAddonOrder: List<String>
    ): List<AddonStreams> {
        val rank = installedAddonOrder.withIndex().associate { (index, name) -> name to index }
        return addonGroups.sortedBy { rank[it.addonName] ?: Int.MAX_VALUE }
    }
}
