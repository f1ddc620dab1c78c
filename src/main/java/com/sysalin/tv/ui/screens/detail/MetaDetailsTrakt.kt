package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.data.local.MoreLikeThisSourcePreference
import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import com.sysalin.tv.domain.model.Video
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The details' Trakt comments while the setting shows them: the title's, or those of [episode]
 * once one is picked; [retryToken] asks for them again.
 */
data class CommentsState(
    val enabled: Boolean = false,
    val episode: Video? = null,
    val items: List<TraktCommentDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val retryToken: Int = 0,
)

/**
 * Loads the comments the state asks for (while the setting shows them and Trakt can be asked),
 * again whenever the setting, the title, the episode or a retry changes.
 */
internal suspend fun MetaDetailsViewModel.observeComments() {
    combine(
        traktSettingsDataStore.showMetaComments,
        _effectiveContentId,
        uiState.map { it.comments.episode to it.comments.retryToken }.distinctUntilChanged()
    ) { show, contentId, target -> Triple(show, contentId, target) }
        .distinctUntilChanged()
        .collectLatest { (show, contentId, target) ->
            val episode = target.first
            if (!show || !traktCommentsService.isAvailable()) return@collectLatest _uiState.update { it.copy(comments = it.comments.copy(enabled = false)) }
            _uiState.update { it.copy(comments = it.comments.copy(enabled = true, isLoading = true, error = null)) }
            val result = try {
                Result.success(traktCommentsService.getComments(contentId, itemType, episode?.season, episode?.episode))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            _uiState.update {
                it.copy(comments = it.comments.copy(isLoading = false, items = result.getOrDefault(emptyList()), error = result.exceptionOrNull()?.message))
            }
        }
}

/** Shows the comments of [episode], or the title's when it is null. */
internal fun MetaDetailsViewModel.showCommentsFor(episode: Video?) =
    _uiState.update { it.copy(comments = it.comments.copy(episode = episode)) }

internal fun MetaDetailsViewModel.retryComments() =
    _uiState.update { it.copy(comments = it.comments.copy(retryToken = it.comments.retryToken + 1)) }

/** Trakt's related titles while "More like this" comes from Trakt; none when they cannot be had. */
internal suspend fun MetaDetailsViewModel.observeRelated() {
    combine(traktSettingsDataStore.moreLikeThisSource, _effectiveContentId) { source, contentId -> source to contentId }
        .distinctUntilChanged()
        .collectLatest { (source, contentId) ->
            val items = if (source != MoreLikeThisSourcePreference.TRAKT) emptyList() else try {
                traktRelatedService.getRelated(contentId, itemType)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("MetaDetails", "related titles failed", e)
                emptyList()
            }
            _uiState.update { it.copy(relatedItems = items) }
        }
}
