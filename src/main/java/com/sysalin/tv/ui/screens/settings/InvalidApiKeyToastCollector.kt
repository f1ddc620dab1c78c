/*
 * Turns each emission of a Unit flow into a short toast.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class InvalidApiKeyToastCollector(
    private val context: Context,
    private val invalidApiKeyMsg: String
) : FlowCollector<Unit> {
    /**
     * The Unit value is ignored, and each emission alone triggers a toast.
     */
    override suspend fun emit(value: Unit) {
        Toast.makeText(context, invalidApiKeyMsg, Toast.LENGTH_SHORT).show()
    }
}
