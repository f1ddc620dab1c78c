/*
 * A profile background is either a custom image URL or a catalog item, and because the interface
 * is sealed, a when-expression must handle both.
 */
package com.sysalin.tv.ui.screens.profile

import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem

internal sealed interface ProfileBackgroundArtwork {
    data class Custom(val url: String) : ProfileBackgroundArtwork
    data class Catalog(val background: ProfileBackgroundCatalogItem) : ProfileBackgroundArtwork
}
