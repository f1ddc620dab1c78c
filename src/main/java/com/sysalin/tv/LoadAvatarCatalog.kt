package com.sysalin.tv

import androidx.compose.runtime.MutableState
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import kotlinx.coroutines.delay

// Fetch the avatar catalog, trying up to three times with a growing delay between
// attempts so a transient failure doesn't leave the catalog empty.
internal suspend fun MainActivity.loadAvatarCatalog(
    hasProfileAvatarAccess: Boolean,
    avatarCatalog: MutableState<List<AvatarCatalogItem>>
) {
    // Access lost: the member-only avatars loaded before leave the picker even if the fetch fails.
    if (!hasProfileAvatarAccess) avatarCatalog.value = avatarCatalog.value.filterNot { it.isMemberOnly }
    repeat(3) { attempt ->
        val result = runCatching { avatarRepository.getAvatarCatalog(hasProfileAvatarAccess) }
        if (result.isSuccess) {
            avatarCatalog.value = result.getOrThrow()
            return
        }
        if (attempt < 2) delay(400L * (attempt + 1))
    }
}
