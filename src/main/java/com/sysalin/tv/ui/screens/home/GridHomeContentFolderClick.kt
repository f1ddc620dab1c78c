/*
 * Click handler for a collection-folder grid cell that hands its collection id and folder id to
 * the navigation callback.
 */
package com.sysalin.tv.ui.screens.home

internal class GridHomeContentFolderClick(
    private val onNavigateToFolderDetail: (String, String) -> Unit,
    private val gridItem: GridItem,
) : () -> Unit {
    /**
     * The cast throws ClassCastException unless gridItem is GridItem.CollectionFolder.
     */
    override fun invoke() { onNavigateToFolderDetail(
                            (gridItem as GridItem.CollectionFolder).collectionId,
                            gridItem.folder.id,
                        ) }
}
