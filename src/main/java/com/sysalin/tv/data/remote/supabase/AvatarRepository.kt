package com.sysalin.tv.data.remote.supabase

import android.content.Context
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.SerialName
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
    /**
     * The server's avatar catalog in its order, member-only avatars only when
     * [hasProfileAvatarAccess]. Throws when the server cannot be reached.
     */
    suspend fun getAvatarCatalog(hasProfileAvatarAccess: Boolean): List<AvatarCatalogItem> =
        postgrest.from(AVATAR_CATALOG_TABLE).select().decodeList<AvatarCatalogRow>()
            .filter { hasProfileAvatarAccess || !it.memberOnly }
            .sortedBy { it.sortOrder }
            .map { row ->
                AvatarCatalogItem(
                    id = row.id,
                    displayName = row.displayName,
                    category = row.category,
                    imageUrl = storage.from(AVATAR_BUCKET).publicUrl(row.storagePath),
                    isMemberOnly = row.memberOnly,
                )
            }
}
