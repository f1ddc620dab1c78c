package com.sysalin.tv.data.trailer

import kotlin.comparisons.compareValues

// Candidates on the default audio track sort first.
internal class DefaultAudioTrackComparator : Comparator<StreamCandidate> {
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int {
        // Rank 0 beats 1; equal flags give 0, leaving ties to chained comparators.
        val aRank = if (a.isDefaultAudioTrack) 0 else 1
        val bRank = if (b.isDefaultAudioTrack) 0 else 1
        return compareValues(aRank, bRank)
    }
}
