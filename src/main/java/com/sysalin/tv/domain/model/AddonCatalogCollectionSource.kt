/*
 * Points a collection at one add-on catalog, optionally narrowed by genre.
 */
package com.sysalin.tv.domain.model

data class AddonCatalogCollectionSource(
    val addonId: String,
    val type: String,
    val catalogId: String,
    val genre: String? = null
) : CollectionSource
