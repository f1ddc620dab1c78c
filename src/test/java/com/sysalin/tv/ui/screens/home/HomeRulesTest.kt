/*
 * Plain unit checks, with no Android runner, of the functions Home's rows are built from, fed with
 * small hand-made add-ons, catalogs and rows. homeCatalogEntries turns add-ons into keyed catalog
 * entries, and orderHomeCatalogs applies a saved order and a hidden set to them. homeRowsFor turns
 * the ordered entries, loaded rows, failed keys and collections into HomeRow values. The grid,
 * paging and hero helpers then work on those rows. The builders set every name equal to its id and
 * derive base URLs from the add-on id, so keys come out predictable.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test

/** The rules Home's rows rest on: their order, their keys, paging a row, the hero's titles. */
class HomeRulesTest {
    /**
     * extra lists the extras the catalog accepts, and required lists those it cannot load without.
     */
    private fun catalog(type: String, id: String, vararg extra: String, required: List<String> = emptyList()) =
        CatalogDescriptor(type = ContentType.fromApiValue(type), id = id, name = id, extra = extra.toList(), extraRequired = required, rawType = type)

    /**
     * The base URL follows from the id the same way row() builds it, so entries and rows of one
     * add-on agree.
     */
    private fun addon(id: String, vararg catalogs: CatalogDescriptor, enabled: Boolean = true) =
        Addon(id = id, name = id, version = "1", baseUrl = "http://host/$id", catalogs = catalogs.toList(), isEnabled = enabled)

    private fun item(id: String) = MetaPreview(id = id, type = ContentType.MOVIE, name = id, poster = "p/$id")

    /**
     * Every row is typed movie, whatever its catalog, so a row of catalog "shows" is keyed
     * "a_movie_shows"; hasMore and supportsSkip drive paging.
     */
    private fun row(addonId: String, catalogId: String, vararg ids: String, hasMore: Boolean = false, supportsSkip: Boolean = true) =
        CatalogRow(
            addonId = addonId, addonName = addonId, addonBaseUrl = "http://host/$addonId", catalogId = catalogId,
            catalogName = catalogId, type = ContentType.MOVIE, items = ids.map(::item), hasMore = hasMore, supportsSkip = supportsSkip
        )

    /**
     * Add-on a has a movie, a series and a search catalog that requires search; "off" is disabled;
     * c has one movie catalog.
     */
    private val addons = listOf(
        addon("a", catalog("movie", "top"), catalog("series", "shows"), catalog("movie", "find", "search", required = listOf("search"))),
        addon("off", catalog("movie", "hidden-addon"), enabled = false),
        addon("c", catalog("movie", "new")),
    )

    @Test
    fun rowsFollowTheSavedOrderThenTheAddonsOrderWithoutHiddenOrUnshowableCatalogs() {
        val entries = homeCatalogEntries(addons)
        // The search-only catalog and the disabled add-on's have no row.
        assertEquals(listOf("a_movie_top", "a_series_shows", "c_movie_new"), entries.map { it.key })
        // With no saved order and nothing hidden, the entries come back unchanged.
        assertEquals(entries, orderHomeCatalogs(entries, emptyList(), emptySet()))

        // "gone_movie_x" matches no entry and is dropped, and a_movie_top is hidden, so c's
        // catalog then a's series remain, in saved order.
        val ordered = orderHomeCatalogs(entries, listOf("c_movie_new", "gone_movie_x", "a_series_shows"), setOf("a_movie_top"))
        assertEquals(listOf("c_movie_new", "a_series_shows"), ordered.map { it.key })
        // Catalogs the saved order does not know come after it, in the add-ons' order.
        assertEquals(
            listOf("a_series_shows", "a_movie_top", "c_movie_new"),
            orderHomeCatalogs(entries, listOf("a_series_shows"), emptySet()).map { it.key }
        )
    }

    @Test
    fun loadedCatalogsTakeTheirPlaceWhileOthersWaitAndEmptyOrFailedOnesHaveNoRow() {
        val entries = homeCatalogEntries(addons)
        // a_movie_top loaded one title, c_movie_new loaded none, and a_series_shows failed, so
        // only a_movie_top keeps a row. It is followed by the collection that has a folder, while
        // the folderless one gets no row.
        val rows = homeRowsFor(
            orderedCatalogs = entries,
            rowsByKey = mapOf("a_movie_top" to row("a", "top", "t1"), "c_movie_new" to row("c", "new")),
            failedKeys = setOf("a_series_shows"),
            collections = listOf(Collection("col", "Mine", listOf(CollectionFolder("f", "F"))), Collection("empty", "Empty")),
            hideUnreleased = false,
        )
        assertEquals(listOf("a_movie_top", "col"), rows.map {
            when (it) {
                is HomeRow.Catalog -> it.row.key()
                is HomeRow.CollectionRow -> it.collection.id
                is HomeRow.PlaceholderCatalog -> it.catalogKey
            }
        })
        // With nothing loaded and nothing failed, every entry stands as a placeholder in entry
        // order; the cast fails the check if any other row kind appears.
        val waiting = homeRowsFor(entries, emptyMap(), emptySet(), emptyList(), false)
        assertEquals(entries.map { it.key }, waiting.map { (it as HomeRow.PlaceholderCatalog).catalogKey })
    }

    @Test
    fun rowKeysMatchTheCatalogOrderKeysAndStayWhenARowLoads() {
        val cinema = row("org.example.cinema", "cinema.movies")
        // Row keys share the catalog order key shape, so a saved order can name a loaded row
        // directly.
        assertEquals("org.example.cinema_movie_cinema.movies", cinema.key())
        // The entry is given the row's base URL, so both sides can derive the same stable key.
        val entry = homeCatalogEntries(listOf(addon("org.example.cinema", catalog("movie", "cinema.movies")).copy(baseUrl = cinema.addonBaseUrl))).single()
        // A row keeps its key from placeholder to loaded, so the lists keep its place and focus.
        assertEquals(classicRowKey(HomeRow.Catalog(cinema)), classicRowKey(entry.placeholder()))
        assertEquals(cinema.stableKey(), entry.stableKey)

        // The grid's cells are keyed uniquely, even for a title listed twice or in two rows.
        val cells = buildGridItems(listOf(HomeRow.Catalog(row("a", "x", "t1", "t1", "t2", hasMore = true)), HomeRow.Catalog(row("a", "y", "t1"))))
        // Row x lists t1 twice plus t2 and has more, and row y lists t1 again. The second element
        // of each pair is the cell key, and all of them must differ. x yields two content cells
        // and the single see-all cell.
        val keys = cells.map { it.second }
        assertEquals(keys.size, keys.toSet().size)
        assertEquals(2, cells.count { (cell, _) -> cell is GridItem.Content && cell.catalogId == "x" })
        assertEquals(1, cells.count { (cell, _) -> cell is GridItem.SeeAll })
    }

    @Test
    fun aRowAsksForItsNextPageOnceNearItsEndWhileTheCatalogHasMore() {
        // A page of ten titles, t0 to t9, with more to come.
        val page = row("a", "top", *Array(10) { "t$it" }, hasMore = true)
        // The skip equals the count already loaded, 10, only while no page is in flight, more
        // exists and the catalog supports skip; otherwise it is null.
        assertEquals(10, catalogLoadMoreSkip(page, pageInFlight = false))
        assertNull(catalogLoadMoreSkip(page, pageInFlight = true))
        assertNull(catalogLoadMoreSkip(page.copy(hasMore = false), pageInFlight = false))
        assertNull(catalogLoadMoreSkip(page.copy(supportsSkip = false), pageInFlight = false))

        // With 10 items, focus at index 4 does not ask but index 5 does. Once 10 have been
        // requested, that count does not ask again, and once 20 items are loaded with 10
        // requested, index 15 asks.
        assertFalse(shouldRequestLoadMore(focusedIndex = 4, itemCount = 10, hasMore = true, requestedTotal = null))
        assertTrue(shouldRequestLoadMore(focusedIndex = 5, itemCount = 10, hasMore = true, requestedTotal = null))
        assertFalse(shouldRequestLoadMore(focusedIndex = 9, itemCount = 10, hasMore = true, requestedTotal = 10))
        assertFalse(shouldRequestLoadMore(focusedIndex = 9, itemCount = 10, hasMore = false, requestedTotal = null))
        assertTrue(shouldRequestLoadMore(focusedIndex = 15, itemCount = 20, hasMore = true, requestedTotal = 10))
    }

    @Test
    fun theHeroShowsTheChosenCatalogsElseTheFirstRow() {
        // top holds twelve titles, t0 to t11; shows holds s1 and t0.
        val top = row("a", "top", *Array(12) { "t$it" })
        val shows = row("a", "shows", "s1", "t0")
        val byKey = mapOf("a_movie_top" to top, "a_movie_shows" to shows)
        // Chosen keys are read in order: shows gives s1 and t0, then top adds its titles minus t0,
        // which is already taken. That makes ten in all.
        assertEquals(listOf("s1", "t0") + (1 until 9).map { "t$it" }, selectHeroItems(listOf("a_movie_shows", "a_movie_top"), byKey, listOf(top, shows)).map { it.id })
        // With no chosen keys, the first non-empty row supplies the titles, cut at
        // HERO_ITEM_LIMIT; the empty "none" row is passed over.
        assertEquals((0 until HERO_ITEM_LIMIT).map { "t$it" }, selectHeroItems(emptyList(), byKey, listOf(row("a", "none"), top)).map { it.id })
    }
}
