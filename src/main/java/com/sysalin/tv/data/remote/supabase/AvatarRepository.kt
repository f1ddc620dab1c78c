package com.sysalin.tv.data.remote.supabase

import android.content.Context
import android.net.Uri
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.Serializable

/** A row of the server's avatar catalog; the image lies at [storagePath] in the avatar bucket. */
@Serializable
private data class AvatarCatalogRow(
    val id: String,
    @SerialName("display_name") val displayName: String,
    val category: String,
    @SerialName("storage_path") val storagePath: String,
    @SerialName("member_only") val memberOnly: Boolean = false,
    @SerialName("sort_order") val sortOrder: Int = 0,
)

private const val AVATAR_CATALOG_TABLE = "avatar_catalog"
private const val AVATAR_BUCKET = "avatars"

@Singleton
class AvatarRepository @Inject constructor(
    private val postgrest: Postgrest,
    private val storage: Storage,
    private val serverConfiguration: ServerConfiguration,
    private val memberCatalogStorage: MemberCatalogStorage,
    @ApplicationContext private val context: Context,
) {
    private val imageDirectory: File get() = File(context.filesDir, "avatars")

    /**
     * The server's avatar catalog in its order, member-only avatars only when
     * [hasProfileAvatarAccess], each image stored on the device. The catalog last read from this
     * server stands in while it cannot be reached; throws when there is none.
     */
    suspend fun getAvatarCatalog(hasProfileAvatarAccess: Boolean): List<AvatarCatalogItem> {
        // Kept per server: a self-hosted server's avatars are not the official one's.
        val storedName = "avatars_" + serverConfiguration.backendUrl.trim().hashCode().toUInt()
        val rows = runCatching { postgrest.from(AVATAR_CATALOG_TABLE).select().decodeList<AvatarCatalogRow>() }
            .onSuccess { memberCatalogStorage.write(storedName, catalogJson.encodeToString(it)) }
            .getOrElse { error ->
                memberCatalogStorage.read(storedName)?.let { catalogJson.decodeFromString<List<AvatarCatalogRow>>(it) } ?: throw error
            }
        return rows
            .filter { hasProfileAvatarAccess || !it.memberOnly }
            .sortedBy { it.sortOrder }
            .map { row ->
                AvatarCatalogItem(
                    id = row.id,
                    displayName = row.displayName,
                    category = row.category,
                    imageUrl = storedImage(row)?.let { Uri.fromFile(it).toString() }
                        ?: storage.from(AVATAR_BUCKET).publicUrl(row.storagePath),
                    isMemberOnly = row.memberOnly,
                )
            }
    }

    /** The avatar's image on the device, downloaded once per storage path; null when the download failed. */
    private suspend fun storedImage(row: AvatarCatalogRow): File? = withContext(Dispatchers.IO) {
        val file = File(imageDirectory, row.storagePath.replace('/', '_'))
        if (file.exists()) return@withContext file
        runCatching {
            val bytes = storage.from(AVATAR_BUCKET).downloadPublic(row.storagePath)
            imageDirectory.mkdirs()
            file.writeBytes(bytes)
            file
        }.getOrNull()
    }
}

private val catalogJson = Json { ignoreUnknownKeys = true }
