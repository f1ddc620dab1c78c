package com.sysalin.tv.domain.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.AddonStreams
import kotlinx.coroutines.flow.Flow

/** The streams the installed add-ons offer for a video. */
interface StreamRepository {
    /**
     * The streams of [videoId] from every enabled add-on that serves streams for it: Loading, then
     * a Success with all groups so far each time add-ons answer; when none gave a stream, a last
     * Error (some add-on failed) or an empty Success.
     */
    fun getStreamsFromAllAddons(
        type: String,
        videoId: String,
        season: Int? = null,
        episode: Int? = null
    ): Flow<NetworkResult<List<AddonStreams>>>
}
