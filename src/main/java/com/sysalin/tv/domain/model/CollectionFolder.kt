package com.sysalin.tv.domain.model

/**
 * A folder of a collection: its tabs come from [sources].
 */
data class CollectionFolder(
    val id: String,
    val title: String,
    val coverImageUrl: String? = null,
    val sources: List<CollectionSource> = emptyList()
)
