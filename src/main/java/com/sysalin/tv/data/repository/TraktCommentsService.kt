package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Trakt's comments on a title or one of its episodes, most liked first; they need no session. */
@Singleton
class TraktCommentsService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
) {
    /** Whether Trakt can be asked: the user's Trakt API app is set. */
    fun isAvailable(): Boolean = traktAuthService.hasClientCredentials()

    /**
     * The comments of [contentId] (a movie when [type] is "movie"), or of its episode when
     * [season] and [episode] are set; none for a title Trakt cannot look up. A failure carries the
     * message to show.
     */
    suspend fun getComments(contentId: String, type: String, season: Int? = null, episode: Int? = null): List<TraktCommentDto> {
        val id = TraktProgressService.traktLookupId(contentId.trim().lowercase()) ?: return emptyList()
        val response = runCatching {
            when {
                season != null && episode != null -> traktApi.getEpisodeComments(id, season, episode, limit = COMMENT_LIMIT)
                type.equals("movie", ignoreCase = true) -> traktApi.getComments("movies", id, limit = COMMENT_LIMIT)
                else -> traktApi.getComments("shows", id, limit = COMMENT_LIMIT)
            }
        }.getOrNull()
        if (response?.code() == 404) return emptyList()
        if (response == null || !response.isSuccessful) error(appContext.getString(R.string.trakt_comments_error_request_failed))
        return response.body().orEmpty()
    }

    private companion object {
        const val COMMENT_LIMIT = 50
    }
}
