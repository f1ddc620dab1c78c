package com.sysalin.tv.data.remote.supabase

/**
 * An avatar of the server's catalog: its image in the public avatar storage, grouped by
 * [category]. Member-only avatars are listed only for accounts whose tier unlocks avatars.
 */
data class AvatarCatalogItem(
    val id: String,
    val displayName: String,
    val category: String,
    val imageUrl: String,
    val isMemberOnly: Boolean = false,
)
