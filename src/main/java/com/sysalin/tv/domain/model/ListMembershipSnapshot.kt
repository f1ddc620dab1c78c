package com.sysalin.tv.domain.model

/**
 * Which of the provider's lists (by [LibraryListTab.key]) hold a title, and the lists offered.
 */
data class ListMembershipSnapshot(
    val listMembership: Map<String, Boolean>
)
