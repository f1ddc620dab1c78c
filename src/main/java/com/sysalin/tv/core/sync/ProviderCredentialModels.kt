/*
 * Returns true when any snapshot provider has no remote row, comparing providers
 * case-insensitively; an empty snapshot gives false.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.data.remote.supabase.SupabaseProviderCredential
import java.util.Locale

fun shouldSeedProviderCredentials(
    snapshot: ProviderCredentialSnapshot,
    rows: List<SupabaseProviderCredential>
): Boolean {
    val existingProviders = rows.mapTo(mutableSetOf()) { it.provider.lowercase(Locale.ROOT) }
    return snapshot.values.any { it.provider.lowercase(Locale.ROOT) !in existingProviders }
}
