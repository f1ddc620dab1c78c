package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Immutable
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Where focus was when Home was left: the row and item, and each row's first visible item by row
 * key, so returning to Home puts focus back there.
 */
@Immutable
data class HomeScreenFocusState(
    val focusedRowIndex: Int = -1,
    val focusedItemIndex: Int = 0,
    val catalogRowScrollStates: Map<String, Int> = emptyMap(),
    val focusedRowKey: String? = null,
    val verticalScrollIndex: Int = 0,
    val verticalScrollOffset: Int = 0,
)

/** The row that held focus when the restore started; a row with this key takes focus back. */
@Immutable
data class FocusSnapshot(val rowKey: String?)

/** The artwork of the focused title, for the Classic layout's focus gradient. */
@Immutable
data class FocusedArtwork(val imageUrl: String?, val title: String)

/** A Modern card as the rows report it: what it stands for, the title behind it, where it is. */
@Immutable
data class CatalogItem(
    val payload: ModernPayload,
    val metaPreview: MetaPreview? = null,
    val rowKey: String = "",
    val index: Int = -1,
)

/** The item of a Modern row that last held focus. */
@Immutable
data class FocusedCatalogItemState(val index: Int, val focusKey: String?)

/** The title the Modern hero shows: the focused one, enriched where Home could. */
@Immutable
data class HeroMediaState(val item: MetaPreview)

/** The catalog card the Modern hero follows, by its focus key. */
@Immutable
data class StableCatalogSelectionState(val focusKey: String)

/** The kinds of Modern rows, as focus reports them. */
enum class RowKind {
    CONTINUE_WATCHING,
    CATALOG,
}
