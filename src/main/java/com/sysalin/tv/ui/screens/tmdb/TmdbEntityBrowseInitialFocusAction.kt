/*
 * Sets the shared initial focus flag to true, and this action never sets it back to false.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.runtime.MutableState

internal class TmdbEntityBrowseInitialFocusAction(
    private val initialFocusRequested: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        initialFocusRequested.value = true
    }
}
