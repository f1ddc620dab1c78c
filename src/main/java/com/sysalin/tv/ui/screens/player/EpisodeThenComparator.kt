/*
 * Breaks ties of a previous comparator by episode number; a missing episode counts as
 * Int.MAX_VALUE, so episode 2 sorts before null.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

import kotlin.comparisons.compareValues

internal class EpisodeThenComparator<T>(private val previous: kotlin.Comparator<Video?>) : kotlin.Comparator<Video?> { override fun compare(a: Video?, b: Video?): Int { val firstCompare = previous.compare(a, b); if (firstCompare != 0) return firstCompare; return compareValues(a!!.episode ?: Int.MAX_VALUE, b!!.episode ?: Int.MAX_VALUE) } }
