/*
 * Adds a tie-break that prefers images whose iso6391 equals languageCode, whatever their region.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbImage
import java.util.Comparator
import kotlin.comparisons.compareValues

class SelectBestLocalizedImagePathThenByDescending2<T>(private val thisByDescending: Comparator<T>, private val languageCode: String?) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		val previousCompare = thisByDescending.compare(a, b)
		if (previousCompare != 0) return previousCompare
		// The boolean is compared in descending order, so true sorts first; any element that is
		// not a TmdbImage throws ClassCastException.
		return compareValues((b as TmdbImage).iso6391 == languageCode, (a as TmdbImage).iso6391 == languageCode)
	}
}
