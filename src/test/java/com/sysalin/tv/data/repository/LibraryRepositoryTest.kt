/*
 * Exercises the library repository from the app graph. The first test covers saving, reading
 * newest first, type matching in lookups and removal. The second covers a missing logo that is
 * filled in later from the installed add-on's meta. Both tests work on the active profile's store.
 */
package com.sysalin.tv.data.repository

import addonserver.AddonServer
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.screens.addon.installNow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local library through the app's Hilt graph, on the active profile's store. */
@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {
    private val library = graph<LibraryRepositoryImpl>("libraryRepositoryImpl")

    private fun item(id: String, type: String, addedAt: Long) =
        SavedLibraryItem(id = id, type = type, name = "Title $id", poster = "poster", addedAt = addedAt)

    @Test
    fun addListRemoveNewestAddedFirst() = runBlocking {
        library.addToLibrary(item("tt1", "movie", 1_000))
        library.addToLibrary(item("tt2", "series", 3_000))
        library.addToLibrary(item("tt3", "movie", 2_000))
        // Saving an item again replaces it, here with a later time.
        library.addToLibrary(item("tt1", "movie", 4_000))

        val entries = library.libraryItems.first()
        // Items are sorted by addedAt, newest first: tt1 (4_000), tt2 (3_000), tt3 (2_000). The
        // re-saved tt1 appears only once, with its new time.
        assertEquals(listOf("tt1", "tt2", "tt3"), entries.map(LibraryEntry::id))
        assertEquals(4_000L, entries.first().addedAt)
        // "Series" matches the stored "series", so type is compared without regard to case. A
        // different type, though, is a different item.
        assertTrue(library.isInLibrary("tt2", "Series").first())
        assertTrue(library.isInWatchlist("tt2", "series").first())
        assertFalse(library.isInLibrary("tt2", "movie").first())

        library.removeFromLibrary("tt1", "movie")
        assertEquals(listOf("tt2", "tt3"), library.libraryItems.first().map(LibraryEntry::id))
        assertFalse(library.isInLibrary("tt1", "movie").first())
    }

    @Test
    fun anEntrySavedWithoutALogoTakesTheLogoOfItsMeta() = runBlocking {
        val server = AddonServer.start()
        try {
            graph<AddonRepository>("addonRepositoryImpl").installNow(server.manifestUrl("cinema"))
            library.addToLibrary(SavedLibraryItem(id = "tt9000001", type = "movie", name = "The Glass Harbor", addedAt = 1_000))

            // The logo arrives after saving, so the test waits up to 30 seconds for an emission
            // that has one. single() requires exactly one entry in each emission it checks. The
            // expected logo is the add-on's base URL plus the image path.
            val entry = withTimeout(30_000) { library.libraryItems.first { items -> items.single().logo != null } }.single()
            assertEquals(server.baseUrl("cinema") + "img/tt9000001-logo.png", entry.logo)
        } finally {
            // finally stops the server even when the wait times out or an assertion fails.
            server.stop()
        }
    }
}
