package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Titles Trakt relates to a movie or show, as catalog items; they need no session. */
@Singleton
class TraktRelatedService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
) {
    /**
     * The titles related to [contentId] (a movie when [type] is "movie"); none for a title Trakt
     * cannot look up, or without the user's Trakt API app.
     */
    suspend fun getRelated(contentId: String, type: String): List<MetaPreview> {
        if (!traktAuthService.hasClientCredentials()) return emptyList()
        val id = TraktProgressService.traktLookupId(contentId.trim().lowercase()) ?: return emptyList()
        val isMovie = type.equals("movie", ignoreCase = true)
        val items = runCatching {
            if (isMovie) {
                traktApi.getRelatedMovies(id, limit = RELATED_LIMIT).let { r -> r.takeIf { it.isSuccessful }?.body()?.map { Triple(it.ids, it.title, it.images) to it.year } }
            } else {
                traktApi.getRelatedShows(id, limit = RELATED_LIMIT).let { r -> r.takeIf { it.isSuccessful }?.body()?.map { Triple(it.ids, it.title, it.images) to it.year } }
            }
        }.getOrNull() ?: error(appContext.getString(R.string.trakt_related_error_request_failed))
        return items.mapNotNull { (item, year) ->
            val (ids, title, images) = item
            MetaPreview(
                id = idOf(ids) ?: return@mapNotNull null,
                type = if (isMovie) ContentType.MOVIE else ContentType.SERIES,
                name = title.orEmpty(),
                poster = traktPosterUrl(images),
                releaseInfo = year?.toString()
            )
        }
    }

    private companion object {
        const val RELATED_LIMIT = 20

        /** The IMDb id when Trakt has one, else the TMDB id, as the add-ons name titles. */
        fun idOf(ids: TraktIdsDto?): String? = ids?.imdb?.takeIf { it.isNotBlank() } ?: ids?.tmdb?.let { "tmdb:$it" }
    }
}
