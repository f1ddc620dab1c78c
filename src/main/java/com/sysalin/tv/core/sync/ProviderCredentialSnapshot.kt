/*
 * Holds one profile's provider credentials and overlays remote rows on them, matching providers
 * case-insensitively; values without a remote row stay unchanged.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.data.remote.supabase.SupabaseProviderCredential
import java.util.Locale
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

data class ProviderCredentialSnapshot(
    val profileId: Int,
    val values: List<ProviderCredentialValue>
) {
    init {
        // Provider names must be distinct exactly as written, so two names that differ only in
        // case both pass.
        require(values.map { it.provider }.distinct().size == values.size)
    }

    fun mergeRemote(rows: List<SupabaseProviderCredential>): ProviderCredentialSnapshot {
        // If several rows share a provider ignoring case, the last one wins.
        val byProvider = rows.associateBy { it.provider.lowercase(Locale.ROOT) }
        return copy(
            values = values.map { value ->
                val remote = byProvider[value.provider.lowercase(Locale.ROOT)]
                if (remote == null) {
                    value
                } else {
                    // A missing field, a non-primitive value or a JSON null throws
                    // IllegalStateException and aborts the whole merge.
                    val primitive = remote.credentialJson[value.field] as? JsonPrimitive
                        ?: error("Invalid credential payload for ${value.provider}")
                    value.copy(value = (primitive.contentOrNull ?: error("Invalid credential value for ${value.provider}")).trim())
                }
            }
        )
    }
}
