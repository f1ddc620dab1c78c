/*
 * Orders videos by episode value ascending with no tiebreak, so videos with equal episodes compare
 * as 0.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video

internal class VideoEpisodeComparator : Comparator<Video> {
    override fun compare(a: Video, b: Video): Int {
        return compareValues(a.episode, b.episode)
    }
}
