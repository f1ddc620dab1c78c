/*
 * Keeps the API keys of three debrid providers and MDBList in the provider_credentials table, one
 * row per account, profile and provider. A background collector watches the active profile's keys
 * and calls pushToRemote once edits settle. pullFromRemote first fills in, once per account and
 * profile, the providers the account lacks from this device, then writes the merged keys into the
 * two local stores. Both go through signedIn, which reads the account and active profile at call
 * time and turns a signed-out state or any server failure into false.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import android.util.Log
import com.sysalin.tv.data.remote.supabase.SupabaseProviderCredential
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.DebridSettings
import io.github.jan.supabase.postgrest.Postgrest
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@Singleton
class ProviderCredentialSyncService @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    private val syncClientIdentity: SyncClientIdentity,
) {
    /** The account and profile whose missing rows were last filled from this device. */
    @Volatile private var seededScope: ProviderCredentialScope? = null

    init {
        // Each key set or cleared here is sent (after the profile's own start, as ProfileSyncRow does).
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // flatMapLatest restarts the chain on each profile switch: the new profile's first
            // snapshot is dropped, and a send still waiting in the debounce for the old profile is
            // cancelled. A pull that changes a stored key is a change here too, so it is sent back
            // after the debounce.
            profileManager.activeProfileId
                .flatMapLatest { profileId ->
                    combine(debridSettingsDataStore.settings, mdbListSettingsDataStore.settings(profileId)) { debrid, mdbList ->
                        snapshotOf(profileId, debrid, mdbList.apiKey)
                    }.distinctUntilChanged().drop(1).debounce(PUSH_DEBOUNCE_MS)
                }
                .collect { pushToRemote() }
        }
    }

    /**
     * Takes the account's keys for the active profile's providers; a provider the account has no
     * row for keeps this device's key, which is sent once per account and profile.
     */
    suspend fun pullFromRemote(): Boolean = signedIn { userId, profileId ->
        val rows = rows(userId, profileId)
        val local = localSnapshot(profileId)
        val scope = ProviderCredentialScope(userId, profileId)
        // Blank keys are left out so seeding never sends an empty key.
        val stored = local.copy(values = local.values.filter { it.value.isNotBlank() })
        // seededScope lives only in memory, so seeding runs at most once per account and profile
        // in this process. It is set only after send returns, so a failed send leaves it unset and
        // the next pull tries again.
        if (scope != seededScope && shouldSeedProviderCredentials(stored, rows)) {
            // Lower-cased with Locale.ROOT to match the lower-case provider names that snapshotOf
            // uses; a provider the account already has is never overwritten by seeding.
            val existing = rows.map { it.provider.lowercase(Locale.ROOT) }.toSet()
            send(userId, profileId, stored.values.filter { it.provider !in existing })
            seededScope = scope
        }
        local.mergeRemote(rows).values.forEach { value ->
            if (value.provider == MDBLIST) mdbListSettingsDataStore.update { it.copy(apiKey = value.value) }
            else debridSettingsDataStore.setApiKey(value.provider, value.value)
        }
    }

    /** Sends the active profile's keys; a provider whose key was cleared loses its row. */
    suspend fun pushToRemote(): Boolean = signedIn { userId, profileId ->
        val local = localSnapshot(profileId).values
        // Example: with only a Torbox key set, this is one upsert of one row and three deletes,
        // one each for premiumize, realdebrid and mdblist, whether or not those rows exist.
        send(userId, profileId, local.filter { it.value.isNotBlank() })
        local.filter { it.value.isBlank() }.forEach { value ->
            postgrest.from(TABLE).delete { filter { eq("user_id", userId); eq("profile_id", profileId); eq("provider", value.provider) } }
        }
    }

    /** The debrid providers' and MDBList's keys of the profile, blank where none is set. */
    private suspend fun localSnapshot(profileId: Int) =
        snapshotOf(profileId, debridSettingsDataStore.settings.first(), mdbListSettingsDataStore.settings(profileId).first().apiKey)

    /**
     * Always four values in a fixed order, blank ones included, so pushToRemote can tell cleared
     * providers from set ones.
     */
    private fun snapshotOf(profileId: Int, settings: DebridSettings, mdbListKey: String): ProviderCredentialSnapshot {
        val keys = listOf(
            "torbox" to settings.torboxApiKey, "premiumize" to settings.premiumizeApiKey, "realdebrid" to settings.realDebridApiKey, MDBLIST to mdbListKey
        )
        return ProviderCredentialSnapshot(profileId, keys.map { (provider, key) -> ProviderCredentialValue(provider, FIELD, key) })
    }

    private suspend fun rows(userId: String, profileId: Int): List<SupabaseProviderCredential> =
        postgrest.from(TABLE).select { filter { eq("user_id", userId); eq("profile_id", profileId) } }.decodeList()

    private suspend fun send(userId: String, profileId: Int, values: List<ProviderCredentialValue>) {
        // Without this, an empty list would become an upsert with no rows.
        if (values.isEmpty()) return
        // The three-column conflict target replaces a provider's existing row instead of adding a
        // second one.
        postgrest.from(TABLE).upsert(values.map { value ->
            buildJsonObject {
                put("user_id", userId)
                put("profile_id", profileId)
                put("provider", value.provider)
                put("credential_json", value.credentialJson())
                put("client_id", syncClientIdentity.clientId)
            }
        }) { onConflict = "user_id,profile_id,provider" }
    }

    /**
     * True only when block finished; cancellation is rethrown so a cancelled collector or caller
     * is not reported as a failed sync.
     */
    private suspend fun signedIn(block: suspend (userId: String, profileId: Int) -> Unit): Boolean {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return false
        return try {
            block(account.userId, profileManager.activeProfileId.value)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("ProviderCredentialSync", "provider credential sync failed", e)
            false
        }
    }

    private companion object {
        const val TABLE = "provider_credentials"
        const val MDBLIST = "mdblist"
        const val FIELD = "api_key"
        const val PUSH_DEBOUNCE_MS = 1_000L
    }
}
