package com.sysalin.tv.domain.model

/**
 * The wanted membership per list key: true adds the title to that list, false removes it.
 */
data class ListMembershipChanges(
    val desiredMembership: Map<String, Boolean>
)
