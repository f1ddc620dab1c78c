package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.catalogRowStableKey
import com.sysalin.tv.domain.model.nextCatalogSkip

/** How many hero items Home shows at most. */
internal const val HERO_ITEM_LIMIT = 10

/** A row asks for its next page once focus is this close to its end. */
internal const val LOAD_MORE_THRESHOLD = 5

/**
 * The key a catalog has in the Home order and in the hidden list, "addonId_type_catalogId" (as the
 * catalog order screen keys it).
 */
fun homeCatalogKey(addonId: String, type: String, catalogId: String): String = "${addonId}_${type}_${catalogId}"

/** This row's catalog key in the Home order (see [homeCatalogKey]). */
fun CatalogRow.key(): String = homeCatalogKey(addonId, apiType, catalogId)

/** A catalog Home can show, with the add-on that serves it. */
internal data class HomeCatalogEntry(val addon: Addon, val catalog: CatalogDescriptor) {
    val key: String get() = homeCatalogKey(addon.id, catalog.apiType, catalog.id)
    val stableKey: String get() = catalogRowStableKey(addon.id, addon.baseUrl, catalog.apiType, catalog.id)

    /** The add-on declares the skip extra, so the catalog pages. */
    val supportsSkip: Boolean get() = "skip" in catalog.extra
    val skipStep: Int get() = catalog.pageSize?.takeIf { it > 0 } ?: CatalogRow.DEFAULT_SKIP_STEP

    fun placeholder(): HomeRow.PlaceholderCatalog = HomeRow.PlaceholderCatalog(
        addonId = addon.id,
        addonName = addon.displayName,
        addonBaseUrl = addon.baseUrl,
        apiType = catalog.apiType,
        catalogId = catalog.id,
        catalogName = catalog.name,
    )
}

/**
 * The catalogs of the enabled add-ons that Home can show, in the add-ons' order and each add-on's
 * own: those meant for Home that need no input (a search-only catalog cannot fill a row). A key
 * met twice counts once.
 */
internal fun homeCatalogEntries(addons: List<Addon>): List<HomeCatalogEntry> =
    addons.filter { it.isEnabled }
        .flatMap { addon ->
            addon.catalogs
                .filter { it.showInHome && it.extraRequired.isEmpty() }
                .map { HomeCatalogEntry(addon, it) }
        }
        .distinctBy { it.key }

/**
 * The Home order: the saved keys first, in their order, then the catalogs the saved order does not
 * name, in the add-ons' order; hidden catalogs are left out.
 */
internal fun orderHomeCatalogs(
    entries: List<HomeCatalogEntry>,
    orderKeys: List<String>,
    disabledKeys: Set<String>,
): List<HomeCatalogEntry> {
    val visible = entries.filter { it.key !in disabledKeys }
    if (orderKeys.isEmpty()) return visible
    val byKey = visible.associateBy { it.key }
    val saved = orderKeys.mapNotNull { byKey[it] }.distinct()
    return saved + visible.filter { it.key !in orderKeys }
}

/** [row] as Home shows it: without titles still to be released when [hideUnreleased]. */
internal fun shownItems(row: CatalogRow, hideUnreleased: Boolean): CatalogRow =
    if (hideUnreleased) row.copy(items = row.items.filterNot { it.isUnreleased() }) else row

/**
 * The Home rows in the catalog order: a loaded catalog as its row (none when it has no titles), a
 * catalog not loaded yet as a placeholder, a failed one not at all; then the collections that have
 * folders.
 */
internal fun homeRowsFor(
    orderedCatalogs: List<HomeCatalogEntry>,
    rowsByKey: Map<String, CatalogRow>,
    failedKeys: Set<String>,
    collections: List<Collection>,
    hideUnreleased: Boolean,
): List<HomeRow> = buildList {
    for (entry in orderedCatalogs) {
        val row = rowsByKey[entry.key]
        when {
            row != null -> shownItems(row, hideUnreleased).takeIf { it.items.isNotEmpty() }?.let { add(HomeRow.Catalog(it)) }
            entry.key in failedKeys -> Unit
            else -> add(entry.placeholder())
        }
    }
    collections.filter { it.folders.isNotEmpty() }.forEach { add(HomeRow.CollectionRow(it)) }
}

/**
 * The skip of the next page of [row], or null when none should be asked for: while one is being
 * read, at the end of the catalog, or for a catalog that does not page.
 */
internal fun catalogLoadMoreSkip(row: CatalogRow?, pageInFlight: Boolean): Int? = when {
    row == null || pageInFlight -> null
    !row.hasMore || !row.supportsSkip || row.items.isEmpty() -> null
    else -> nextCatalogSkip(row)
}

/**
 * Whether a row whose item [focusedIndex] of [itemCount] has focus asks for more: near its end,
 * when there is more, and once per size ([requestedTotal] is the size it last asked at).
 */
internal fun shouldRequestLoadMore(focusedIndex: Int, itemCount: Int, hasMore: Boolean, requestedTotal: Int?): Boolean =
    hasMore && itemCount > 0 && focusedIndex >= itemCount - LOAD_MORE_THRESHOLD && requestedTotal != itemCount

/**
 * The hero's titles: those of the hero catalogs, in their order, when some are chosen and loaded;
 * else the first row's. At most [HERO_ITEM_LIMIT], each title once.
 */
internal fun selectHeroItems(
    heroCatalogKeys: List<String>,
    rowsByKey: Map<String, CatalogRow>,
    orderedRows: List<CatalogRow>,
): List<MetaPreview> {
    val chosen = heroCatalogKeys.mapNotNull { rowsByKey[it] }.flatMap { it.items }
    val source = chosen.ifEmpty { orderedRows.firstOrNull { it.items.isNotEmpty() }?.items.orEmpty() }
    return source.distinctBy { it.apiType to it.id }.take(HERO_ITEM_LIMIT)
}
