/*
 * Builds the export JSON from the view model, writes it on the IO dispatcher, and then reports the
 * outcome through a message state.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExportCollectionsAction(
    private val viewModel: CollectionManagementViewModel,
    private val context: Context,
    private val exportMessageState: MutableState<String?>,
) {
    suspend fun run() {
        try {
            val json = viewModel.getExportJson()
            // Only the file write moves off the caller's dispatcher; the message state is set back
            // in the caller's context.
            withContext(Dispatchers.IO) {
                WriteCollectionsJson(context, json).write()
            }
            exportMessageState.value = "saved"
            return
        } catch (e: Exception) {
            // An exception from building or writing the JSON sets this message instead of
            // propagating.
            exportMessageState.value = "failed"
            return
        }
    }
}
