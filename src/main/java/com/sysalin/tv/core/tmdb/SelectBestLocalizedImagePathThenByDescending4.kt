/*
 * Tie-break after the wrapped ordering that ranks images with no iso6391 ahead of those tagged
 * with any language.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbImage
import java.util.Comparator
import kotlin.comparisons.compareValues

class SelectBestLocalizedImagePathThenByDescending4<T>(private val thisByDescending: Comparator<T>) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		val previousCompare = thisByDescending.compare(a, b)
		if (previousCompare != 0) return previousCompare
		// When both sides give the same result this returns 0, so a stable sort keeps their
		// original order.
		return compareValues((b as TmdbImage).iso6391 == null, (a as TmdbImage).iso6391 == null)
	}
}
