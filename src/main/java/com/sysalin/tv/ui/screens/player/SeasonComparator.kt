/*
 * Orders videos by season, treating a missing season as Int.MAX_VALUE so unnumbered videos sort
 * last.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

import kotlin.comparisons.compareValues

internal class SeasonComparator<T> : kotlin.Comparator<Video?> { override fun compare(a: Video?, b: Video?): Int = compareValues(a!!.season ?: Int.MAX_VALUE, b!!.season ?: Int.MAX_VALUE) }
