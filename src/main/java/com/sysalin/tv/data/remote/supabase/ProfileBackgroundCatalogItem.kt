/*
 * Describes one selectable profile background, whose local image file may be absent.
 */
package com.sysalin.tv.data.remote.supabase

import java.io.File

data class ProfileBackgroundCatalogItem(
    val id: String,
    val displayName: String,
    val imageFile: File? = null,
    val assetVersion: Int
)
