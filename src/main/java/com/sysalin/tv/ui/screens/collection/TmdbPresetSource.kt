/*
 * Pairs a display title with a TMDB collection source and compares them by both values.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.TmdbCollectionSource

data class TmdbPresetSource(val title: String, val source: TmdbCollectionSource)
