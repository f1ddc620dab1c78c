/*
 * Compares titles only when the previous comparator returns zero, so ties such as equal season and
 * episode are ordered by title.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

import kotlin.comparisons.compareValues

private class TitleFallbackComparator<T>(private val previous: kotlin.Comparator<Video?>) : kotlin.Comparator<Video?> { override fun compare(a: Video?, b: Video?): Int { val firstCompare = previous.compare(a, b); if (firstCompare != 0) return firstCompare; return compareValues(a!!.title, b!!.title) } }
