/*
 * Orders TmdbImage elements so that those matching both languageCode and regionCode come first; it
 * has no tie-breaker of its own.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbImage
import java.util.Comparator
import kotlin.comparisons.compareValues

class SelectBestLocalizedImagePathCompareByDescending1<T>(private val languageCode: String?, private val regionCode: String?) : Comparator<T> {

	override fun compare(a: T, b: T): Int {
		// False sorts before true, so passing b before a puts matches first; a null code matches
		// only a null field.
		return compareValues((b as TmdbImage).iso6391 == languageCode && b.iso31661 == regionCode, (a as TmdbImage).iso6391 == languageCode && a.iso31661 == regionCode)
	}
}
