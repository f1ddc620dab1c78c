package com.sysalin.tv.domain.model

/**
 * Where Discover is offered: nowhere, inside Search, or as its own sidebar entry.
 */
enum class DiscoverLocation {
    OFF,
    IN_SEARCH,
    SIDEBAR
}
