/*
 * Reads and writes a profile's saved library on Supabase through Postgrest for library sync.
 * fetchSnapshot returns the current item rows together with the newest event id, which serves as a
 * cursor. fetchEvents returns the events after a given cursor in id order. pushChanges writes item
 * upserts and deletions and then logs one event per change. Items travel as Gson JSON text in
 * item_json, and each call first resolves the signed-in user's id and scopes every query by
 * user_id and profile_id.
 */
package com.sysalin.tv.data.remote.supabase

import com.google.gson.Gson
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.sync.SyncClientIdentity
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryDeltaEvent
import com.sysalin.tv.domain.model.LibrarySyncReducer
import com.sysalin.tv.domain.model.SavedLibraryItem
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

private const val LIBRARY_ITEMS_TABLE = "library_items"
private const val LIBRARY_EVENTS_TABLE = "library_events"

/**
 * The library on the account server: a row per item of [LIBRARY_ITEMS_TABLE], and each change as a
 * row of [LIBRARY_EVENTS_TABLE] whose id the server gives in rising order. Needs a signed-in account.
 */
@Singleton
class SupabaseLibrarySyncRemoteDataSource @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: SyncClientIdentity,
) : LibrarySyncRemoteDataSource {
    /**
     * Turns SavedLibraryItem into and out of the item_json text column.
     */
    private val gson = Gson()

    /**
     * Throws IllegalStateException unless the auth state is a full account. Each public method
     * calls this first, so it fails before sending any request.
     */
    private fun userId(): String =
        (authManager.authState.value as? AuthState.FullAccount)?.userId ?: error("No Sysalin account is signed in")

    /**
     * The cursor is read before the items. A change that lands between the two reads has an id
     * above the cursor, so a later fetchEvents returns it again instead of losing it. With no
     * events yet, the cursor is 0.
     */
    override suspend fun fetchSnapshot(profileId: Int): Pair<List<SavedLibraryItem>, Long> {
        val userId = userId()
        val cursor = postgrest.from(LIBRARY_EVENTS_TABLE).select(Columns.list("id")) {
            filter { eq("user_id", userId); eq("profile_id", profileId) }
            order("id", Order.DESCENDING)
            limit(1)
        }.decodeList<JsonObject>().firstOrNull()?.get("id")?.jsonPrimitive?.long ?: 0L
        val items = postgrest.from(LIBRARY_ITEMS_TABLE).select { filter { eq("user_id", userId); eq("profile_id", profileId) } }
            .decodeList<JsonObject>().map { gson.fromJson(it.text("item_json"), SavedLibraryItem::class.java) }
        return items to cursor
    }

    /**
     * Only events with id greater than afterEventId are returned, in ascending order. For example,
     * a cursor of 41 yields 42, 43 and so on, and a cursor of 0 yields every event of the profile.
     */
    override suspend fun fetchEvents(profileId: Int, afterEventId: Long): List<LibraryDeltaEvent> {
        val userId = userId()
        return postgrest.from(LIBRARY_EVENTS_TABLE).select {
            filter { eq("user_id", userId); eq("profile_id", profileId); gt("id", afterEventId) }
            order("id", Order.ASCENDING)
        }.decodeList<JsonObject>().map { row ->
            // A removal carries only the item's key ("type:id").
            val key = row.text("item_key").orEmpty()
            // A row without item_json becomes a stub built from item_key. For example, "movie:tt1"
            // gives type "movie", id "tt1" and an empty name. A key without ':' puts the whole key
            // in both id and type. A missing operation becomes "".
            LibraryDeltaEvent(
                eventId = row.getValue("id").jsonPrimitive.long,
                operation = row.text("operation").orEmpty(),
                item = row.text("item_json")?.let { gson.fromJson(it, SavedLibraryItem::class.java) }
                    ?: SavedLibraryItem(id = key.substringAfter(':'), type = key.substringBefore(':'), name = ""),
            )
        }
    }

    /**
     * Item rows are upserted first, then deleted, and the events are inserted last. If an earlier
     * call throws, no events for the batch are written.
     */
    override suspend fun pushChanges(profileId: Int, upserts: List<SavedLibraryItem>, deletes: List<String>) {
        val userId = userId()
        // Builds the columns shared by item and event rows, including client_id for this device.
        // fields are added last; a null value is written as JSON null.
        fun row(key: String, fields: Map<String, String?>) = buildJsonObject {
            put("user_id", userId)
            put("profile_id", profileId)
            put("item_key", key)
            put("client_id", syncClientIdentity.clientId)
            fields.forEach { (name, value) -> put(name, value) }
        }
        if (upserts.isNotEmpty()) {
            postgrest.from(LIBRARY_ITEMS_TABLE).upsert(upserts.map { row(it.key, mapOf("item_json" to gson.toJson(it))) }) {
                // A row with the same user, profile and item key is overwritten rather than
                // duplicated.
                onConflict = "user_id,profile_id,item_key"
            }
        }
        // Each deleted key costs one delete request.
        deletes.forEach { key ->
            postgrest.from(LIBRARY_ITEMS_TABLE).delete { filter { eq("user_id", userId); eq("profile_id", profileId); eq("item_key", key) } }
        }
        // All upsert events come before all delete events in this batch. A delete event carries an
        // explicit null item_json, which fetchEvents turns into a stub.
        val events = upserts.map { row(it.key, mapOf("operation" to LibrarySyncReducer.OPERATION_UPSERT, "item_json" to gson.toJson(it))) } +
            deletes.map { row(it, mapOf("operation" to LibrarySyncReducer.OPERATION_DELETE, "item_json" to null)) }
        // When both lists are empty, nothing is inserted.
        if (events.isNotEmpty()) postgrest.from(LIBRARY_EVENTS_TABLE).insert(events)
    }

    /**
     * Returns null when the key is absent or holds JSON null. A non-primitive value throws.
     */
    private fun JsonObject.text(name: String): String? = get(name)?.jsonPrimitive?.contentOrNull
}
