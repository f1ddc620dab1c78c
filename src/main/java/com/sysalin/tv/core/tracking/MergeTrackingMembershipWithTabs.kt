package com.sysalin.tv.core.tracking

import com.sysalin.tv.domain.model.LibraryListTab

/**
 * The membership of each of [tabs] (by list key) as [membership] has it; a list it does not name
 * holds the title not, and lists no tab shows any more are left out.
 */
fun mergeTrackingMembershipWithTabs(
    tabs: List<LibraryListTab>,
    membership: Map<String, Boolean>
): Map<String, Boolean> = tabs.associate { it.key to (membership[it.key] == true) }
