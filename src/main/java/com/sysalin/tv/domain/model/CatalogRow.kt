package com.sysalin.tv.domain.model

/**
 * One page-able catalog as a row: which add-on and catalog it comes from, the items loaded so
 * far, and how to ask for the next page ([skipStep] items per page, [extraArgs] passed along).
 */
data class CatalogRow(
    val addonId: String,
    val addonName: String,
    val addonBaseUrl: String,
    val catalogId: String,
    val catalogName: String,
    val type: ContentType,
    val items: List<MetaPreview>,
    val isLoading: Boolean = false,
    val hasMore: Boolean = false,
    val currentPage: Int = 0,
    val skipStep: Int = DEFAULT_SKIP_STEP,
    val supportsSkip: Boolean = true,
    val extraArgs: Map<String, String> = emptyMap(),
    val rawType: String = type.apiValue
) {
    /** The type string to send back to the add-on. */
    val apiType: String get() = rawType.ifBlank { type.apiValue }

    companion object {
        const val DEFAULT_SKIP_STEP = 100
    }
}

/** The key that names this row across reloads: add-on, type and catalog. */
fun CatalogRow.stableKey(): String =
    catalogRowStableKey(addonId = addonId, addonBaseUrl = addonBaseUrl, type = apiType, catalogId = catalogId)

/** One key per item, made unique within the row (a repeated id gets a "#n" suffix). */
fun CatalogRow.stableItemKeys(): List<String> {
    val seen = HashMap<String, Int>()
    return items.map { item ->
        val base = "${item.apiType}:${item.id}"
        val count = seen.getOrElse(base) { 0 }
        seen[base] = count + 1
        if (count == 0) base else "$base#$count"
    }
}

/** The row key from its parts; [stableKey] of a row gives the same value. */
fun catalogRowStableKey(addonId: String, addonBaseUrl: String, type: String, catalogId: String): String =
    "${addonId}|${addonBaseUrl}|${type}|${catalogId}"

/** The skip value that asks the add-on for the page after the items already loaded. */
fun nextCatalogSkip(row: CatalogRow): Int = row.items.size

/**
 * [existing] followed by the new page's items (those already in the row are dropped); the
 * paging state ([hasMore], [CatalogRow.currentPage]) comes from [page]. [pageItems] replaces the
 * page's own items when the caller filtered them.
 */
fun mergeCatalogPage(
    existing: CatalogRow,
    page: CatalogRow,
    pageItems: List<MetaPreview> = page.items
): CatalogRow {
    val known = existing.items.mapTo(HashSet()) { it.apiType to it.id }
    val added = pageItems.filter { (it.apiType to it.id) !in known }
    return existing.copy(
        items = existing.items + added,
        hasMore = page.hasMore,
        currentPage = page.currentPage,
        isLoading = page.isLoading
    )
}

/** Placeholder rows are filled with images whose URL is blank or missing. */
fun isPlaceholder(imageUrl: String?): Boolean = imageUrl.isNullOrBlank()
