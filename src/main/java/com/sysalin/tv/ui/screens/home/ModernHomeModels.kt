package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Immutable
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.util.StableList
import com.sysalin.tv.ui.util.asStable

/**
 * One row of the Modern Home: continue watching ("continue_watching"), a catalog (keyed by its
 * stable key) or a collection ("collection_<id>"). A catalog row still loading holds placeholders.
 */
@Immutable
data class HeroCarouselRow(
    val key: String,
    val title: String,
    val items: StableList<ModernCarouselItem>,
    val isLoading: Boolean = false,
    val addonId: String = "",
    val apiType: String = "",
    val catalogId: String = "",
    val hasMore: Boolean = false,
)

/** One card of a Modern row: what it opens ([payload]), its image and the title behind it. */
@Immutable
data class ModernCarouselItem(
    val payload: ModernPayload,
    val imageUrl: String?,
    val metaPreview: MetaPreview?,
)

/** What a Modern card stands for. */
@Immutable
sealed class ModernPayload {
    /** A title being watched, resumed from [progress]. */
    data class ContinueWatching(val progress: WatchProgress) : ModernPayload()

    /** A catalog's title; [focusKey] is unique on the page ("<row key>#<item id>"). */
    data class Catalog(
        val itemId: String,
        val itemType: String,
        val addonBaseUrl: String,
        val focusKey: String,
    ) : ModernPayload()

    /** A folder of a collection row. */
    data class CollectionFolder(
        val collectionId: String,
        val folderId: String,
        val focusKey: String,
    ) : ModernPayload()
}

/** What the Modern rows are built from (see modernHomePresentationInput). */
@Immutable
data class ModernHomePresentationInput(
    val homeRows: List<HomeRow>,
    val catalogRows: List<CatalogRow>,
    val continueWatchingItems: List<WatchProgress>,
    val upcomingItems: List<WatchProgress>,
    val modernLandscapePostersEnabled: Boolean,
    val catalogTypeSuffixEnabled: Boolean,
    val showFullReleaseDate: Boolean,
    val showImdbRating: Boolean,
    val localeKey: String,
)

/** The Modern rows, top to bottom. */
@Immutable
data class ModernHomePresentationState(
    val rows: StableList<HeroCarouselRow> = emptyList<HeroCarouselRow>().asStable(),
)
