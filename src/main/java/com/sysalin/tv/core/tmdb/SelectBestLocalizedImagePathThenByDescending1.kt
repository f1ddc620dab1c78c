/*
 * When the wrapped comparator ties, images whose language equals languageCode and whose region is
 * null rank ahead of the rest.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbImage
import java.util.Comparator
import kotlin.comparisons.compareValues

class SelectBestLocalizedImagePathThenByDescending1<T>(private val thisByDescending: Comparator<T>, private val languageCode: String?) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		// Earlier criteria decide first; only a zero result falls through to this check.
		val previousCompare = thisByDescending.compare(a, b)
		if (previousCompare != 0) return previousCompare
		// A null languageCode matches a null iso6391, so when both are null, images with no
		// language and no region rank first.
		return compareValues((b as TmdbImage).iso6391 == languageCode && b.iso31661 == null, (a as TmdbImage).iso6391 == languageCode && a.iso31661 == null)
	}
}
