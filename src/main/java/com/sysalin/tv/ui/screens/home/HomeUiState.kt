package com.sysalin.tv.ui.screens.home

import java.util.Locale

/**
 * Type is lowercased with Locale.ROOT, so "Movie" and "movie" with id 42 both give "movie|42".
 */
fun homeItemStatusKey(itemId: String, itemType: String): String =
    "${itemType.lowercase(Locale.ROOT)}|$itemId"
