package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The backdrop of the title a screen is opening, for the screen it opens to show until its own
 * artwork is loaded. Null when none is known.
 */
object HeroBackdropState {
    private val _backdropUrl = MutableStateFlow<String?>(null)
    val backdropUrl: StateFlow<String?> = _backdropUrl.asStateFlow()

    fun update(url: String?) {
        _backdropUrl.value = url
    }
}
