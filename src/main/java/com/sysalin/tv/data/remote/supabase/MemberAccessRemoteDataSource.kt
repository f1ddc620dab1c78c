package com.sysalin.tv.data.remote.supabase

import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MemberAccessRemoteDataSource @Inject constructor(
    private val postgrest: Postgrest,
) {
    /** The signed-in account's member tier and what it unlocks. Throws when the server cannot be reached. */
    internal suspend fun fetchMemberAccess(): MemberAccessResponse =
        postgrest.rpc("get_member_access").decodeAs()
}
