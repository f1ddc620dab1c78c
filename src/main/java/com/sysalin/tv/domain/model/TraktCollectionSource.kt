package com.sysalin.tv.domain.model

/**
 * A public Trakt list as a collection tab, named by its owner and list slug (or id).
 */
data class TraktCollectionSource(
    val title: String,
    val username: String,
    val listSlug: String
) : CollectionSource
