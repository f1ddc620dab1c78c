/*
 * Pairs an optional artwork image URL with a required seed string, compared by value.
 */
package com.sysalin.tv.ui.screens.home

data class ClassicFocusArtwork(
    val imageUrl: String?,
    val seed: String,
)
