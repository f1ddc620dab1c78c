/*
 * Fills the detail screen's collection title and items from the metadata service, and clears both
 * when TMDB or collections are turned off in settings. A failed fetch is logged and replaced by an
 * empty, unnamed collection, so the state still receives the caller's name and an empty list.
 */
package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.core.tmdb.TmdbMovieCollection
import com.sysalin.tv.core.util.isUnreleased
import com.sysalin.tv.domain.model.TmdbSettings
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.loadCollection(
    collectionId: Int,
    collectionName: String,
    settings: TmdbSettings
) {
    if (!settings.enabled || !settings.useCollections) {
        _uiState.update { current ->
            current.copy(
                collectionTitle = null,
                collectionItems = emptyList(),
            )
        }
        return
    }

    val collection = try {
        tmdbMetadataService.fetchMovieCollection(collectionId, settings.language)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Log.w("MetaDetailsViewModel", "Failed to load collection $collectionId: ${error.message}")
        TmdbMovieCollection(name = null, items = emptyList())
    }

    val items = if (hideUnreleasedContent) {
        val today = LocalDate.now()
        collection.items.filterNot { it.isUnreleased(today) }
    } else {
        collection.items
    }

    // The fetched name takes precedence, and collectionName fills in when it is null, as after a
    // failed fetch.
    _uiState.update { current ->
        current.copy(
            collectionTitle = collection.name ?: collectionName,
            collectionItems = items
        )
    }
}
