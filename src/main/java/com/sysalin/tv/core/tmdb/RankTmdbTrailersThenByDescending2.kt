/*
 * Tie-breaking comparator that applies the wrapped ordering first, then sorts elements, cast to
 * TmdbVideoResult, by their publishedAt string in descending order.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbVideoResult
import java.util.Comparator
import kotlin.comparisons.compareValues

class RankTmdbTrailersThenByDescending2<T>(private val thisByDescending: Comparator<T>) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		val previousCompare = thisByDescending.compare(a, b)
		if (previousCompare != 0) return previousCompare
		// The arguments are swapped to get descending order, and a missing publishedAt becomes the
		// empty string, so it sorts after any non-empty value.
		return compareValues((b as TmdbVideoResult).publishedAt ?: "", (a as TmdbVideoResult).publishedAt ?: "")
	}
}
