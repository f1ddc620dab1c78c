package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberTier
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable

/**
 * Exact, case-sensitive enum name match; unknown tiers yield null, unlike valueOf.
 */
private fun String.toMemberTier(): MemberTier? {
    return MemberTier.entries.find { it.name == this }
}

/** A row of the server's membership overview: an account and its member tier. */
@Serializable
private data class MembershipOverviewRow(val tier: String? = null)

private const val MEMBERSHIP_OVERVIEW_TABLE = "membership_overview"

@Singleton
class MembershipOverviewRemoteDataSource @Inject constructor(
    private val postgrest: Postgrest,
) {
    /** The member tier of the account [userId]; null without one. Throws when the server cannot be reached. */
    suspend fun fetchMemberTier(userId: String): MemberTier? =
        postgrest.from(MEMBERSHIP_OVERVIEW_TABLE).select { filter { eq("user_id", userId) } }
            .decodeList<MembershipOverviewRow>().firstOrNull()?.tier?.toMemberTier()
}
