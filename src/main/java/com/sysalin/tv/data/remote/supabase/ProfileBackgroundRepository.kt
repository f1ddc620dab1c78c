package com.sysalin.tv.data.remote.supabase

import android.content.Context
import com.sysalin.tv.data.local.MemberCatalogStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** A row of the server's profile background catalog; the image lies at [storagePath] in its bucket. */
@Serializable
private data class ProfileBackgroundRow(
    val id: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("storage_path") val storagePath: String,
    @SerialName("asset_version") val assetVersion: Int = 1,
    @SerialName("sort_order") val sortOrder: Int = 0,
)

private const val PROFILE_BACKGROUND_TABLE = "profile_backgrounds"
private const val PROFILE_BACKGROUND_BUCKET = "profile-backgrounds"

@Singleton
class ProfileBackgroundRepository @Inject constructor(
    private val postgrest: Postgrest,
    private val storage: Storage,
    private val memberCatalogStorage: MemberCatalogStorage,
    @ApplicationContext private val context: Context,
) {
    private val imageDirectory: File get() = File(context.filesDir, "profile_backgrounds")

    /**
     * The server's profile backgrounds in its order, each with its image stored on the device (one
     * file per asset version; null when its download failed). The catalog last read stands in
     * while the server cannot be reached; throws when there is none.
     */
    suspend fun getBackgroundCatalog(): List<ProfileBackgroundCatalogItem> =
        runCatching { postgrest.from(PROFILE_BACKGROUND_TABLE).select().decodeList<ProfileBackgroundRow>() }
            .onSuccess { memberCatalogStorage.write(PROFILE_BACKGROUND_TABLE, catalogJson.encodeToString(it)) }
            .getOrElse { error ->
                memberCatalogStorage.read(PROFILE_BACKGROUND_TABLE)?.let { catalogJson.decodeFromString<List<ProfileBackgroundRow>>(it) } ?: throw error
            }
            .sortedBy { it.sortOrder }
            .map { row ->
                ProfileBackgroundCatalogItem(
                    id = row.id,
                    displayName = row.displayName,
                    imageFile = storedImage(row),
                    assetVersion = row.assetVersion,
                )
            }

    private suspend fun storedImage(row: ProfileBackgroundRow): File? = withContext(Dispatchers.IO) {
        val file = File(imageDirectory, "${row.id}_v${row.assetVersion}")
        if (file.exists()) return@withContext file
        runCatching {
            val bytes = storage.from(PROFILE_BACKGROUND_BUCKET).downloadPublic(row.storagePath)
            imageDirectory.mkdirs()
            file.writeBytes(bytes)
            file
        }.getOrNull()
    }
}

private val catalogJson = Json { ignoreUnknownKeys = true }
