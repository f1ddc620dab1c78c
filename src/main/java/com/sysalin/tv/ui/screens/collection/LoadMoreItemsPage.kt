/*
 * Requests the page that follows what a row already holds, using the offset nextCatalogSkip
 * derives from the row together with the row's own addon and catalog parameters, and merges the
 * results into the tab at tabIndex.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.nextCatalogSkip

internal suspend fun FolderDetailViewModel.loadMoreItemsPage(row: CatalogRow, tabIndex: Int) {
    val nextSkip = nextCatalogSkip(row)
    // collect suspends until the repository's flow completes, so the caller resumes only after
    // every emission has been applied.
    catalogRepository.getCatalog(
        addonBaseUrl = row.addonBaseUrl,
        addonId = row.addonId,
        addonName = row.addonName,
        catalogId = row.catalogId,
        catalogName = row.catalogName,
        type = row.apiType,
        skip = nextSkip,
        skipStep = row.skipStep,
        extraArgs = row.extraArgs,
        supportsSkip = row.supportsSkip
    ).collect(LoadMoreItemsCollector(this, tabIndex))
}
