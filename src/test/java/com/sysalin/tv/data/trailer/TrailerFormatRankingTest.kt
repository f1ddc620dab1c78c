/*
 * Checks the order in which InAppYouTubeExtractor.rankCandidates returns stream candidates.
 * candidate() builds each one from defaults, so only the named argument differs between them.
 */
package com.sysalin.tv.data.trailer

import org.junit.Assert.assertEquals
import org.junit.Test

class TrailerFormatRankingTest {
    private fun candidate(url: String, default: Boolean = true, priority: Int = 0, score: Int = 0, hasN: Boolean = false, ext: String = "mp4") =
        StreamCandidate(url = url, ext = ext, isDefaultAudioTrack = default, hasN = hasN, priority = priority, score = score)

    @Test
    fun formatsRankByDefaultAudioThenPriorityScoreNParameterAndContainer() {
        val ranked = InAppYouTubeExtractor().rankCandidates(
            listOf(
                candidate("dub", default = false, score = 99),
                candidate("n", hasN = true),
                candidate("webm", ext = "webm"),
                candidate("mp4"),
                candidate("low-score", score = 1),
                candidate("late", priority = 1, score = 9),
                candidate("best", score = 5)
            )
        )
        // The non-default audio track is last despite its score of 99. Priority 1 comes after
        // every priority 0 candidate despite its score of 9. Next comes score, highest first: 5,
        // then 1, then 0. Among the score-0 candidates, those without the n parameter come first,
        // and mp4 comes before webm.
        assertEquals(listOf("best", "low-score", "mp4", "webm", "n", "late", "dub"), ranked.map { it.url })
    }
}
