/*
 * Checks the sources a company search result adds by calling the add action directly with editor
 * states that pick movies, series or neither, and reading back what it passes to its callback.
 * Each picked media gives one source carrying the company id and the state's sort. The media name
 * is added to the title only when both media are picked.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The TMDB sources a company result adds, by the media picked in the builder. */
class TmdbSourceBuilderTest {
    /**
     * Runs the action once with company id 7 and the labels Studio, Movies and Series. The
     * returned list stays empty unless the callback fires.
     */
    private fun add(state: CollectionEditorUiState): List<TmdbCollectionSource> {
        var added = emptyList<TmdbCollectionSource>()
        TmdbCompanyAddAction({ added = it }, state, "Studio", "Movies", "Series", TmdbCompanySearchResult(id = 7)).invoke()
        return added
    }

    @Test
    fun oneSourcePerPickedMediaTitledByMediaOnlyWhenBoth() {
        val both = add(CollectionEditorUiState(tmdbSortBy = "vote_average.desc"))
        assertEquals(listOf("Studio (Movies)", "Studio (Series)"), both.map { it.title })
        assertEquals(listOf(TmdbCollectionMediaType.MOVIE, TmdbCollectionMediaType.TV), both.map { it.mediaType })
        assertEquals(setOf(TmdbCollectionSourceType.COMPANY to 7), both.map { it.sourceType to it.tmdbId }.toSet())
        assertEquals(setOf("vote_average.desc"), both.map { it.sortBy }.toSet())

        val series = add(CollectionEditorUiState(tmdbIncludeMovies = false))
        assertEquals(listOf("Studio" to TmdbCollectionMediaType.TV), series.map { it.title to it.mediaType })
        assertEquals(emptyList<TmdbCollectionSource>(), add(CollectionEditorUiState(tmdbIncludeMovies = false, tmdbIncludeSeries = false)))
    }
}
