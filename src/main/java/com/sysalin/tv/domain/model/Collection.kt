package com.sysalin.tv.domain.model

/**
 * A user collection shown as a Home row of folders.
 */
data class Collection(
    val id: String,
    val name: String,
    val folders: List<CollectionFolder> = emptyList()
)
