/*
 * Turns the Home input into the ordered list of HeroCarouselRow that the Modern Home draws. The
 * progress rows come first, then catalog, placeholder and collection rows in Home order. Catalog
 * rows go through ModernCarouselRowBuildCache, which hands back the row built earlier when the
 * same CatalogRow instance returns with the same landscape setting and title. Placeholder,
 * collection and progress rows are built anew on every call. Catalog and folder items get a focus
 * key made of the row key, "#" and an item part, so a card can be found again after a rebuild.
 */
package com.sysalin.tv.ui.screens.home

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.stableKey
import com.sysalin.tv.ui.util.asStable
import java.util.concurrent.ConcurrentHashMap

/** Row key of the continue-watching row of the Modern Home. */
const val CONTINUE_WATCHING_ROW_KEY = "continue_watching"

/** Row key of the upcoming-episodes row of the Modern Home. */
const val UPCOMING_ROW_KEY = "upcoming_section"

/**
 * The Modern rows built so far, by row key, so a catalog row that has not changed keeps the row
 * built from it (and its cards are not drawn again).
 */
class ModernCarouselRowBuildCache {
    /**
     * The inputs a row was built from, kept with the row so a later call can tell whether it still
     * applies.
     */
    private class Entry(val source: CatalogRow, val landscape: Boolean, val title: String, val row: HeroCarouselRow)

    /**
     * One entry per stable key; an entry is replaced by a rebuild and removed only by clear.
     */
    private val entries = ConcurrentHashMap<String, Entry>()

    internal fun rowFor(source: CatalogRow, landscape: Boolean, title: String, build: () -> HeroCarouselRow): HeroCarouselRow {
        val key = source.stableKey()
        val cached = entries[key]
        /**
         * The source is compared by identity, so a new CatalogRow object with equal contents still
         * rebuilds; a change of landscape setting or title also rebuilds.
         */
        if (cached != null && cached.source === source && cached.landscape == landscape && cached.title == title) return cached.row
        /**
         * The freshly built row replaces any entry under the same key.
         */
        return build().also { entries[key] = Entry(source, landscape, title, it) }
    }

    fun clear() = entries.clear()
}

/**
 * The Modern rows from [input]: continue watching and upcoming first, then the Home rows in their
 * order (a catalog not loaded yet as a loading row of placeholders). [warmStartCatalogRowCount]
 * limits the catalog rows, for a first picture while the rest is built.
 */
fun buildModernHomePresentation(
    input: ModernHomePresentationInput,
    cache: ModernCarouselRowBuildCache,
    context: Context,
    warmStartCatalogRowCount: Int = Int.MAX_VALUE,
): ModernHomePresentationState {
    // Continue watching, then upcoming, each only when it has items.
    val rows = mutableListOf<HeroCarouselRow>()
    if (input.continueWatchingItems.isNotEmpty()) {
        rows += progressRow(CONTINUE_WATCHING_ROW_KEY, context.getString(R.string.continue_watching), input.continueWatchingItems)
    }
    if (input.upcomingItems.isNotEmpty()) {
        rows += progressRow(UPCOMING_ROW_KEY, context.getString(R.string.upcoming_section_title), input.upcomingItems)
    }
    // Catalog and placeholder rows share this count; collection rows do not count and are always
    // added.
    var catalogRowCount = 0
    for (homeRow in input.homeRows) {
        when (homeRow) {
            is HomeRow.Catalog -> {
                // continue rather than break, so later collection rows are still added: with a
                // limit of 2 and rows [Catalog, Placeholder, Catalog, Collection], the result
                // holds the first two and the collection.
                if (catalogRowCount >= warmStartCatalogRowCount) continue
                catalogRowCount++
                val row = homeRow.row
                val title = catalogTitle(context, row.catalogName, row.apiType, input.catalogTypeSuffixEnabled)
                // The build lambda runs only on a cache miss.
                rows += cache.rowFor(row, input.modernLandscapePostersEnabled, title) {
                    catalogRow(row, title, input.modernLandscapePostersEnabled)
                }
            }
            is HomeRow.PlaceholderCatalog -> {
                if (catalogRowCount >= warmStartCatalogRowCount) continue
                catalogRowCount++
                rows += placeholderRow(
                    homeRow,
                    catalogTitle(context, homeRow.catalogName, homeRow.apiType, input.catalogTypeSuffixEnabled)
                )
            }
            is HomeRow.CollectionRow -> rows += collectionRow(homeRow.collection)
        }
    }
    return ModernHomePresentationState(rows = rows.asStable())
}

/** "Popular - Movie" with the type suffix on, else "Popular". */
internal fun catalogTitle(context: Context, catalogName: String, type: String, typeSuffixEnabled: Boolean): String {
    // Only the first character is uppercased; the rest of the name is kept as given.
    val name = catalogName.replaceFirstChar { it.uppercase() }
    if (!typeSuffixEnabled) return name
    // Type matching ignores case; an unknown type is shown with its first letter uppercased, e.g.
    // "channel" gives "Channel".
    val typeLabel = when (type.lowercase()) {
        "movie" -> context.getString(R.string.type_movie)
        "series" -> context.getString(R.string.type_series)
        else -> type.replaceFirstChar { it.uppercase() }
    }
    // A blank type label leaves the bare name, with no dangling " - ".
    return if (typeLabel.isBlank()) name else "$name - $typeLabel"
}

/**
 * Items use the backdrop, falling back to the poster, and carry no meta preview.
 */
private fun progressRow(key: String, title: String, items: List<com.sysalin.tv.domain.model.WatchProgress>) = HeroCarouselRow(
    key = key,
    title = title,
    items = items.map { progress ->
        ModernCarouselItem(
            payload = ModernPayload.ContinueWatching(progress),
            imageUrl = progress.backdrop ?: progress.poster,
            metaPreview = null,
        )
    }.asStable(),
)

/**
 * The row key also prefixes each focus key, e.g. key "k", type "movie", id "42" gives
 * "k#movie:42".
 */
private fun catalogRow(row: CatalogRow, title: String, landscape: Boolean): HeroCarouselRow {
    val key = row.stableKey()
    return HeroCarouselRow(
        key = key,
        title = title,
        items = row.items.map { item ->
            ModernCarouselItem(
                payload = ModernPayload.Catalog(
                    itemId = item.id,
                    itemType = item.apiType,
                    addonBaseUrl = row.addonBaseUrl,
                    focusKey = "$key#${item.apiType}:${item.id}",
                ),
                imageUrl = if (landscape) item.landscapePoster ?: item.background ?: item.poster else item.poster,
                metaPreview = item,
            )
        }.asStable(),
        isLoading = row.isLoading,
        addonId = row.addonId,
        apiType = row.apiType,
        catalogId = row.catalogId,
        hasMore = row.hasMore,
    )
}

/** A catalog row still loading: placeholders (no image) whose ids start "__placeholder_". */
private fun placeholderRow(placeholder: HomeRow.PlaceholderCatalog, title: String): HeroCarouselRow {
    // The key comes from the placeholder, and its items repeat the placeholder's type and addon
    // URL.
    val key = placeholder.stableKey
    return HeroCarouselRow(
        key = key,
        title = title,
        items = List(PLACEHOLDER_CARD_COUNT) { index ->
            ModernCarouselItem(
                payload = ModernPayload.Catalog(
                    itemId = "__placeholder_$index",
                    itemType = placeholder.apiType,
                    addonBaseUrl = placeholder.addonBaseUrl,
                    focusKey = "$key#__placeholder_$index",
                ),
                imageUrl = null,
                metaPreview = null,
            )
        }.asStable(),
        isLoading = true,
        addonId = placeholder.addonId,
        apiType = placeholder.apiType,
        catalogId = placeholder.catalogId,
    )
}

private fun collectionRow(collection: Collection): HeroCarouselRow {
    // A "collection_" prefix keeps collection row keys apart from the progress keys; each folder's
    // focus key appends its id.
    val key = "collection_${collection.id}"
    return HeroCarouselRow(
        key = key,
        title = collection.name,
        items = collection.folders.map { folder ->
            ModernCarouselItem(
                payload = ModernPayload.CollectionFolder(
                    collectionId = collection.id,
                    folderId = folder.id,
                    focusKey = "$key#${folder.id}",
                ),
                imageUrl = folder.coverImageUrl,
                metaPreview = null,
            )
        }.asStable(),
    )
}

/**
 * Number of empty cards in a loading catalog row.
 */
private const val PLACEHOLDER_CARD_COUNT = 6
