/*
 * Hands the context to the view model so that it can load collections from a file.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.Context

internal class LoadCollectionsFromFile(
    private val viewModel: CollectionManagementViewModel,
    private val context: Context,
) {
    fun run() {
        viewModel.loadFromFile(context)
    }
}
