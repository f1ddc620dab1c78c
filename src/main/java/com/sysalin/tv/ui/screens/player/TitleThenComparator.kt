/*
 * Uses the previous comparator's result unless it is zero, and then orders the two videos by their
 * titles as the final tiebreaker.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

import kotlin.comparisons.compareValues

internal class TitleThenComparator<T>(private val previous: kotlin.Comparator<Video?>) : kotlin.Comparator<Video?> { override fun compare(a: Video?, b: Video?): Int { val firstCompare = previous.compare(a, b); if (firstCompare != 0) return firstCompare; return compareValues(a!!.title, b!!.title) } }
