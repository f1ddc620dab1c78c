/*
 * Keeps the active profile's collections as one JSON string under a single key in that profile's
 * "collections" store, and converts between that JSON and domain objects through CollectionsJson.
 * Every read goes through collectionList, which returns nothing when the stored JSON is refused.
 * Each write reads the current list inside the DataStore edit, so upsert and remove work on the
 * latest stored value. CollectionsJson.read checks collection, then folder, then source, and
 * throws Refused at the first fault. That exception is caught only in read and becomes Invalid,
 * carrying the string resource the import shows.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.annotation.StringRes
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.R
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TraktCollectionSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The active profile's collections (Home rows of folders, each folder's tabs from its sources), in
 * its "collections" store as the JSON [CollectionsJson] writes, which is also the export and
 * import format.
 */
@Singleton
class CollectionsDataStore @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    /**
     * The key holds the whole list as a single JSON array string.
     */
    private val collectionsKey = stringPreferencesKey("collections_json")

    /**
     * The profile id is read at call time, so a write goes to whichever profile is active at that
     * moment.
     */
    private fun store() = factory.get(profileManager.activeProfileId.value, "collections")

    /**
     * Only a Valid result counts. For example, removing the last collection writes "[]", which
     * read refuses with web_import_empty_array, so this returns an empty list, the same as having
     * no value stored. A stored value that is refused for any reason also gives an empty list, and
     * the next upsert then writes only its own collection over it.
     */
    private fun Preferences.collectionList(): List<Collection> =
        this[collectionsKey]?.let { CollectionsJson.read(it) as? CollectionsJson.ReadResult.Valid }?.collections.orEmpty()

    /** The collections in their order; updates with every change. A stored value that no longer reads gives none. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val collections: Flow<List<Collection>> = profileManager.activeProfileId
        .flatMapLatest { factory.get(it, "collections").data }
        .map { it.collectionList() }
        .distinctUntilChanged()

    /**
     * Takes the current value of the flow, so the result comes from the profile active when the
     * call is made.
     */
    suspend fun getCollections(): List<Collection> = collections.first()

    /**
     * Returns the first collection with a matching id, or null when none matches.
     */
    suspend fun getCollection(id: String): Collection? = getCollections().firstOrNull { it.id == id }

    /** Replaces all collections with [collections], in that order. */
    suspend fun setCollections(collections: List<Collection>) {
        // Nothing is checked here; the list is serialized as given, blank titles included.
        store().edit { it[collectionsKey] = CollectionsJson.write(collections) }
    }

    /** Saves [collection] in place of the one with its id, or after the others when it is new. */
    suspend fun upsertCollection(collection: Collection) {
        // Reading and writing inside the same edit lets concurrent edits run one after another
        // instead of losing each other's changes.
        store().edit { prefs ->
            val current = prefs.collectionList()
            // When stored ids repeat, the map below replaces every collection with this id, while
            // the list's length stays the same.
            val updated = if (current.any { it.id == collection.id }) {
                current.map { if (it.id == collection.id) collection else it }
            } else {
                current + collection
            }
            prefs[collectionsKey] = CollectionsJson.write(updated)
        }
    }

    suspend fun removeCollection(id: String) {
        store().edit { prefs ->
            val current = prefs.collectionList()
            // Drops every collection with this id; an id that is not present writes the list back
            // unchanged.
            prefs[collectionsKey] = CollectionsJson.write(current.filterNot { it.id == id })
        }
    }
}

/**
 * The collections' JSON: an array of collections `{id, title, folders}`, each folder
 * `{id, title, coverImageUrl?, tileShape?, sources}`, each source an object whose "provider" is
 * "addon" (`addonId, type, catalogId, genre?`), "tmdb" (`sourceType, title, tmdbId?, mediaType?,
 * sortBy?, filters?`) or "trakt" (`title, username, listId`).
 */
object CollectionsJson {
    /**
     * Compared after lowercasing, so "Poster" is accepted.
     */
    private val TILE_SHAPES = setOf("poster", "landscape", "square")

    sealed class ReadResult {
        data class Valid(val collections: List<Collection>) : ReadResult() {
            /**
             * Counts folders across all collections, for example 3 + 1 = 4 for two collections.
             */
            val folderCount: Int get() = collections.sumOf { it.folders.size }
        }

        /** Why the JSON was refused, as the string the import shows. */
        data class Invalid(@StringRes val messageRes: Int) : ReadResult()
    }

    /**
     * Thrown from the nested readers so that the first fault stops the whole read at once.
     */
    private class Refused(@StringRes val messageRes: Int) : Exception()

    /** Reads [json] and checks every collection, folder and source; the first fault refuses it all. */
    fun read(json: String): ReadResult {
        /**
         * Blank input is refused before any parsing.
         */
        if (json.isBlank()) return ReadResult.Invalid(R.string.web_import_no_json)
        val root = try {
            // nextValue parses only the first JSON value in the text.
            JSONTokener(json).nextValue()
        } catch (e: JSONException) {
            return ReadResult.Invalid(R.string.web_import_invalid_json)
        }
        if (root !is JSONArray) {
            // An object gets its own message; any other value, such as a bare number, is reported
            // as invalid JSON.
            return ReadResult.Invalid(if (root is JSONObject) R.string.web_import_expected_array else R.string.web_import_invalid_json)
        }
        if (root.length() == 0) return ReadResult.Invalid(R.string.web_import_empty_array)
        return try {
            // Collections are built in order, and the first Refused discards everything built so
            // far.
            ReadResult.Valid(List(root.length()) { readCollection(root.opt(it)) })
        } catch (e: Refused) {
            ReadResult.Invalid(e.messageRes)
        }
    }

    /**
     * Key order matches what read expects: "title" holds the collection's name.
     */
    fun write(collections: List<Collection>): String = JSONArray().apply {
        collections.forEach { collection ->
            put(JSONObject().apply {
                put("id", collection.id)
                put("title", collection.name)
                put("folders", JSONArray().apply { collection.folders.forEach { put(writeFolder(it)) } })
            })
        }
    }.toString()

    private fun readCollection(value: Any?): Collection {
        // An entry that is not an object is reported with the invalid-id message.
        val obj = value as? JSONObject ?: throw Refused(R.string.web_import_error_collection_invalid_id)
        val id = obj.text("id") ?: throw Refused(R.string.web_import_error_collection_invalid_id)
        val title = obj.text("title") ?: throw Refused(R.string.web_import_error_collection_invalid_title)
        // An empty folders array is accepted and gives a collection with no folders.
        val folders = obj.opt("folders") as? JSONArray ?: throw Refused(R.string.web_import_error_collection_folders_array)
        return Collection(id = id, name = title, folders = List(folders.length()) { readFolder(folders.opt(it)) })
    }

    private fun readFolder(value: Any?): CollectionFolder {
        val obj = value as? JSONObject ?: throw Refused(R.string.web_import_error_folder_invalid_format)
        val id = obj.text("id") ?: throw Refused(R.string.web_import_error_folder_missing_id)
        val title = obj.text("title") ?: throw Refused(R.string.web_import_error_folder_missing_title)
        // The tile shape is only checked, never kept. Absent or null passes; a value that is not a
        // string becomes text through optString, so 5 turns into "5" and is refused.
        if (obj.has("tileShape") && !obj.isNull("tileShape") && obj.optString("tileShape").lowercase() !in TILE_SHAPES) {
            throw Refused(R.string.web_import_error_invalid_tile_shape)
        }
        // An empty sources array is accepted.
        val sources = obj.opt("sources") as? JSONArray ?: throw Refused(R.string.web_import_error_sources_array)
        return CollectionFolder(
            id = id,
            title = title,
            coverImageUrl = obj.text("coverImageUrl"),
            sources = List(sources.length()) { readSource(sources.opt(it)) }
        )
    }

    private fun readSource(value: Any?): CollectionSource {
        val obj = value as? JSONObject ?: throw Refused(R.string.web_import_error_source_invalid_format)
        // The provider is matched case-insensitively; when it is missing or unknown, the else
        // branch refuses the source.
        return when (obj.text("provider")?.lowercase()) {
            "addon" -> AddonCatalogCollectionSource(
                addonId = obj.text("addonId") ?: throw Refused(R.string.web_import_error_source_missing_addon_fields),
                type = obj.text("type") ?: throw Refused(R.string.web_import_error_source_missing_addon_fields),
                catalogId = obj.text("catalogId") ?: throw Refused(R.string.web_import_error_source_missing_addon_fields),
                genre = obj.text("genre")
            )
            "tmdb" -> {
                // The type must match an enum name, ignoring case; an unknown name is refused
                // rather than given a default.
                val sourceType = obj.text("sourceType")
                    ?.let { type -> TmdbCollectionSourceType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) } }
                    ?: throw Refused(R.string.web_import_error_source_missing_tmdb_type)
                // optInt turns "12" into 12 and non-numeric text into 0. A missing or unknown
                // mediaType becomes MOVIE, and every filter value is stored as text.
                TmdbCollectionSource(
                    sourceType = sourceType,
                    title = obj.text("title").orEmpty(),
                    tmdbId = if (obj.has("tmdbId") && !obj.isNull("tmdbId")) obj.optInt("tmdbId") else null,
                    mediaType = obj.text("mediaType")
                        ?.let { type -> TmdbCollectionMediaType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) } }
                        ?: TmdbCollectionMediaType.MOVIE,
                    sortBy = obj.text("sortBy") ?: TmdbCollectionSource.DEFAULT_SORT_BY,
                    filters = obj.optJSONObject("filters")?.let { filters ->
                        filters.keys().asSequence().associateWith { filters.optString(it) }
                    }.orEmpty()
                )
            }
            "trakt" -> TraktCollectionSource(
                title = obj.text("title").orEmpty(),
                username = obj.text("username").orEmpty(),
                listSlug = obj.text("listId") ?: throw Refused(R.string.web_import_error_source_missing_trakt_id)
            )
            else -> throw Refused(R.string.web_import_error_source_invalid_format)
        }
    }

    /**
     * coverImageUrl is left out when null, and no tileShape is written.
     */
    private fun writeFolder(folder: CollectionFolder) = JSONObject().apply {
        put("id", folder.id)
        put("title", folder.title)
        folder.coverImageUrl?.let { put("coverImageUrl", it) }
        put("sources", JSONArray().apply { folder.sources.forEach { put(writeSource(it)) } })
    }

    /**
     * Each branch writes exactly the fields that readSource reads for that provider.
     */
    private fun writeSource(source: CollectionSource) = JSONObject().apply {
        when (source) {
            is AddonCatalogCollectionSource -> {
                put("provider", "addon")
                put("addonId", source.addonId)
                put("type", source.type)
                put("catalogId", source.catalogId)
                source.genre?.let { put("genre", it) }
            }
            is TmdbCollectionSource -> {
                put("provider", "tmdb")
                put("sourceType", source.sourceType.name)
                put("title", source.title)
                source.tmdbId?.let { put("tmdbId", it) }
                put("mediaType", source.mediaType.name)
                put("sortBy", source.sortBy)
                put("filters", JSONObject(source.filters))
            }
            is TraktCollectionSource -> {
                put("provider", "trakt")
                put("title", source.title)
                put("username", source.username)
                // listSlug is stored under "listId", the key readSource reads it back from.
                put("listId", source.listSlug)
            }
        }
    }

    /** The non-blank string at [key], or null. */
    private fun JSONObject.text(key: String): String? =
        (opt(key) as? String)?.takeIf { it.isNotBlank() }
}
