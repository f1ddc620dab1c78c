package com.sysalin.tv.core.trakt

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.data.remote.dto.trakt.TraktSearchResultDto
import com.sysalin.tv.data.repository.TraktAuthService
import com.sysalin.tv.data.repository.toLibraryEntry
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.TraktCollectionSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Public Trakt lists as collection sources: Trakt's trending and popular lists and a search,
 * and a source's titles as a catalog row. None of it needs a session, all of it the user's
 * Trakt client credentials.
 */
@Singleton
class TraktPublicListSourceResolver @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
) {
    /** Trakt's lists of [kind] ("trending" or "popular"). */
    suspend fun publicLists(kind: String): List<TraktCollectionSource> {
        requireCredentials()
        return sourcesOf(traktApi.getPublicLists(kind, LIST_LIMIT))
    }

    suspend fun searchLists(query: String): List<TraktCollectionSource> = searchListSummaries(query).map { it.second }

    /** Lists named like [query], each with the source it gives (see [searchLists]). */
    suspend fun searchListSummaries(query: String): List<Pair<TraktListSummaryDto, TraktCollectionSource>> {
        requireCredentials()
        return listsOf(traktApi.searchLists(query, LIST_LIMIT))
    }

    /**
     * The public list [input] names (its share link, or "username/list"), with the source it
     * gives; null when it names none or Trakt has no such public list.
     */
    suspend fun findList(input: String): Pair<TraktListSummaryDto, TraktCollectionSource>? {
        val match = SHARE_LINK.find(input) ?: USER_AND_LIST.matchEntire(input.trim()) ?: return null
        val (username, listId) = match.destructured
        val response = traktApi.getPublicList(username, listId)
        val list = response.body()?.takeIf { response.isSuccessful } ?: return null
        return list to TraktCollectionSource(title = list.name.orEmpty(), username = username, listSlug = listId)
    }

    /** The list's titles as one row, in the list's order; a missing or private list is an error. */
    fun loadItems(source: TraktCollectionSource): Flow<NetworkResult<CatalogRow>> = flow {
        emit(NetworkResult.Loading)
        if (!traktAuthService.hasClientCredentials()) {
            emit(NetworkResult.Error(appContext.getString(R.string.trakt_error_missing_credentials)))
            return@flow
        }
        val responses = runCatching {
            listOf("movie", "show").map { type -> traktApi.getPublicListItems(source.username, source.listSlug, type) }
        }.getOrNull()
        val failed = responses?.firstOrNull { !it.isSuccessful }
        if (responses == null || failed != null) {
            val message = if (failed?.code() == 404) R.string.trakt_error_list_not_found_or_private else R.string.trakt_error_public_request_failed
            emit(NetworkResult.Error(appContext.getString(message), failed?.code()))
            return@flow
        }
        val items = responses.flatMap { it.body().orEmpty() }.sortedBy { it.rank ?: Int.MAX_VALUE }
        emit(
            NetworkResult.Success(
                CatalogRow(
                    addonId = "trakt",
                    addonName = appContext.getString(R.string.trakt_name),
                    addonBaseUrl = "",
                    catalogId = "${source.username}/${source.listSlug}",
                    catalogName = source.title,
                    type = ContentType.OTHER,
                    items = items.mapNotNull { it.toLibraryEntry()?.toMetaPreview() },
                    supportsSkip = false
                )
            )
        )
    }

    /** Trakt answers only with the user's client id (see [TraktAuthService.hasClientCredentials]). */
    private fun requireCredentials() {
        if (!traktAuthService.hasClientCredentials()) error(appContext.getString(R.string.trakt_error_missing_credentials))
    }

    /** Lists named by their owner and slug, from their share links. */
    private fun sourcesOf(response: Response<List<TraktSearchResultDto>>): List<TraktCollectionSource> =
        listsOf(response).map { it.second }

    /** Each list found with the source its share link names. */
    private fun listsOf(response: Response<List<TraktSearchResultDto>>): List<Pair<TraktListSummaryDto, TraktCollectionSource>> {
        if (!response.isSuccessful) error(appContext.getString(R.string.trakt_error_public_request_failed))
        return response.body().orEmpty().mapNotNull { result ->
            val list = result.list ?: return@mapNotNull null
            val match = SHARE_LINK.find(list.shareLink.orEmpty()) ?: return@mapNotNull null
            list to TraktCollectionSource(title = list.name.orEmpty(), username = match.groupValues[1], listSlug = match.groupValues[2])
        }
    }

    private companion object {
        const val LIST_LIMIT = 20
        val SHARE_LINK = Regex("/users/([^/]+)/lists/([^/?#]+)")
        val USER_AND_LIST = Regex("([^/\\s]+)/([^/\\s]+)")
    }
}
