package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** What Discover showed last: a type, and the catalog (by key) and genre picked for it. */
data class DiscoverSelection(
    val type: String,
    val catalogKey: String?,
    val genre: String?
)

/**
 * The active profile's last Discover selection, in its "discover_selection" store, so Discover
 * opens where it was left.
 */
@Singleton
class DiscoverSelectionDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val typeKey = stringPreferencesKey("discover_type")
    private val catalogKeyKey = stringPreferencesKey("discover_catalog_key")
    private val genreKey = stringPreferencesKey("discover_genre")

    private fun store() = factory.get(profileManager.activeProfileId.value, "discover_selection")

    /** The stored selection, or null before the first one. */
    suspend fun getSelection(): DiscoverSelection? {
        val prefs = store().data.first()
        val type = prefs[typeKey] ?: return null
        return DiscoverSelection(type, prefs[catalogKeyKey], prefs[genreKey])
    }

    suspend fun setSelection(selection: DiscoverSelection) {
        store().edit { prefs ->
            prefs[typeKey] = selection.type
            if (selection.catalogKey != null) prefs[catalogKeyKey] = selection.catalogKey else prefs.remove(catalogKeyKey)
            if (selection.genre != null) prefs[genreKey] = selection.genre else prefs.remove(genreKey)
        }
    }
}
