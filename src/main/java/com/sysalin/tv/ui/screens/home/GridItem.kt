package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Immutable
import com.sysalin.tv.domain.model.MetaPreview

/** One cell of the Grid Home: the hero, a catalog's title, its items and See all, or a collection. */
@Immutable
sealed class GridItem {
    data class Hero(val items: List<MetaPreview>) : GridItem()

    data class SectionDivider(val type: String, val catalogName: String) : GridItem()

    data class Content(
        val item: MetaPreview,
        val addonBaseUrl: String,
        val addonId: String,
        val catalogId: String,
    ) : GridItem()

    data class SeeAll(val catalogId: String, val addonId: String, val type: String) : GridItem()

    data class CollectionHeader(val title: String) : GridItem()

    data class CollectionFolder(
        val collectionId: String,
        val folder: com.sysalin.tv.domain.model.CollectionFolder,
        val collectionTitle: String,
        val focusGlowEnabled: Boolean,
    ) : GridItem()
}
