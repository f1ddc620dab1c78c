package com.sysalin.tv.domain.repository

import com.sysalin.tv.domain.model.Subtitle

/** The subtitles the installed add-ons offer for a video. */
interface SubtitleRepository {
    /**
     * The subtitles of [videoId] from every enabled add-on that serves subtitles for it, in the
     * installed order; an add-on that fails adds none.
     */
    suspend fun getSubtitles(type: String, videoId: String): List<Subtitle>
}
