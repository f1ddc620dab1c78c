/*
 * Defers to the wrapped comparator and, only on a tie, orders candidates by the extractor's
 * containerPreference for their ext.
 */
package com.sysalin.tv.data.trailer

import kotlin.comparisons.compareValues

internal class ThenByContainerComparator(
    private val comparator: Comparator<StreamCandidate>,
    private val extractor: InAppYouTubeExtractor
) : Comparator<StreamCandidate> {
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int {
        val baseResult = comparator.compare(a, b)
        if (baseResult != 0) return baseResult
        // The order is ascending, so a lower preference value sorts first.
        return compareValues(extractor.containerPreference(a.ext), extractor.containerPreference(b.ext))
    }
}
