/*
 * Tie-break after the wrapped comparator that places images with iso6391 "en" before all others.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbImage
import java.util.Comparator
import kotlin.comparisons.compareValues

class SelectBestLocalizedImagePathThenByDescending3<T>(private val thisByDescending: Comparator<T>) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		val previousCompare = thisByDescending.compare(a, b)
		if (previousCompare != 0) return previousCompare
		// A null iso6391 never equals the literal, so such images fall into the non-matching group
		// here.
		return compareValues((b as TmdbImage).iso6391 == "en", (a as TmdbImage).iso6391 == "en")
	}
}
