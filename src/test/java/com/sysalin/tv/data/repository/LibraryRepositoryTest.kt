package com.sysalin.tv.data.repository

import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local library through the app's Hilt graph, on the active profile's store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LibraryRepositoryTest {
    private val library = graph<LibraryRepositoryImpl>("libraryRepositoryImpl")
    private val profiles = graph<ProfileManager>("profileManager")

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
        assertEquals(listOf("tt1", "tt2", "tt3"), entries.map(LibraryEntry::id))
        assertEquals(4_000L, entries.first().addedAt)
        assertTrue(library.isInLibrary("tt2", "Series").first())
        assertTrue(library.isInWatchlist("tt2", "series").first())
        assertFalse(library.isInLibrary("tt2", "movie").first())

        library.removeFromLibrary("tt1", "movie")
        assertEquals(listOf("tt2", "tt3"), library.libraryItems.first().map(LibraryEntry::id))
        assertFalse(library.isInLibrary("tt1", "movie").first())
    }

    @Test
    fun eachProfileHasItsOwnLibrary() = runBlocking {
        val primary = profiles.activeProfileId.value
        library.addToLibrary(item("tt1", "movie", 1_000))
        val guest = profiles.createProfile("Guest")
        withTimeout(5_000) { profiles.profiles.first { list -> list.any { it.id == guest.id } } }
        profiles.setActiveProfile(guest.id)
        assertEquals(emptyList<LibraryEntry>(), library.libraryItems.first())
        library.addToLibrary(item("tt2", "movie", 2_000))

        profiles.setActiveProfile(primary)
        assertEquals(listOf("tt1"), library.libraryItems.first().map(LibraryEntry::id))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> graph(name: String): T {
        val component = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
            .generatedComponent()
        val field = component.javaClass.declaredFields.first {
            it.name == "${name}Provider" && it.genericType is ParameterizedType
        }
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
