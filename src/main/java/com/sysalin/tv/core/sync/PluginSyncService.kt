package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.PluginDataStore
import com.sysalin.tv.data.local.effectiveProfileId
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.PluginRepository
import io.github.jan.supabase.postgrest.Postgrest
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plugin repository as the account keeps it for one profile: its manifest URL, name, place and
 * on/off state, and the device that sent it.
 */
@Serializable
private data class RemotePluginRepositoryRow(
    @SerialName("user_id") val userId: String,
    @SerialName("profile_id") val profileId: Int,
    val url: String,
    val name: String,
    val enabled: Boolean = true,
    @SerialName("sort_order") val sortOrder: Int = 0,
    @SerialName("client_id") val clientId: String? = null,
)

private const val PLUGIN_REPOSITORIES_TABLE = "plugin_repositories"

/**
 * The plugin repositories of the active profile (the primary profile's for a profile that uses its
 * plugins) and their enabled state, kept with the signed-in account.
 */
@Singleton
class PluginSyncService @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val pluginDataStore: PluginDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    private fun profileId() = effectiveProfileId(profileManager.activeProfileId.value, profileManager.profiles.value)

    /**
     * Takes the account's repositories as this device's: a repository this device knows keeps its
     * id and scrapers, a new one comes without scrapers until its manifest is fetched, and one the
     * account no longer has goes with its scrapers. No account, nothing changes.
     */
    suspend fun pullFromRemote(): Result<Unit> = runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return@runCatching
        val rows = postgrest.from(PLUGIN_REPOSITORIES_TABLE)
            .select { filter { eq("user_id", account.userId); eq("profile_id", profileId()) } }
            .decodeList<RemotePluginRepositoryRow>()
        val local = pluginDataStore.repositories.first().associateBy { it.url }
        val repositories = rows.sortedBy { it.sortOrder }.map { row ->
            (local[row.url] ?: PluginRepository(UUID.randomUUID().toString(), row.name, row.url))
                .copy(name = row.name, enabled = row.enabled)
        }
        val ids = repositories.map { it.id }.toSet()
        pluginDataStore.setRepositoriesAndScrapers(repositories, pluginDataStore.scrapers.first().filter { it.repositoryId in ids })
    }

    /** Puts this device's repositories of the active profile on the account in place of its own. */
    suspend fun pushToRemote(): Result<Unit> = runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return@runCatching
        val profileId = profileId()
        val rows = pluginDataStore.repositories.first().mapIndexed { index, repository ->
            RemotePluginRepositoryRow(account.userId, profileId, repository.url, repository.name, repository.enabled, index, syncClientIdentity.clientId)
        }
        val existing = postgrest.from(PLUGIN_REPOSITORIES_TABLE)
            .select { filter { eq("user_id", account.userId); eq("profile_id", profileId) } }
            .decodeList<RemotePluginRepositoryRow>().map { it.url }.toSet()
        val (kept, added) = rows.partition { it.url in existing }
        kept.forEach { row ->
            postgrest.from(PLUGIN_REPOSITORIES_TABLE).update(row) { filter { eq("user_id", account.userId); eq("profile_id", profileId); eq("url", row.url) } }
        }
        if (added.isNotEmpty()) postgrest.from(PLUGIN_REPOSITORIES_TABLE).insert(added)
        (existing - rows.map { it.url }.toSet()).forEach { url ->
            postgrest.from(PLUGIN_REPOSITORIES_TABLE).delete { filter { eq("user_id", account.userId); eq("profile_id", profileId); eq("url", url) } }
        }
    }
}
