package com.sysalin.tv.data.remote.supabase

import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MemberAccessRemoteDataSource @Inject constructor(
    private val postgrest: Postgrest,
)
