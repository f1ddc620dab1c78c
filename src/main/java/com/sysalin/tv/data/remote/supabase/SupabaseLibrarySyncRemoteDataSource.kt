package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.sync.SyncClientIdentity
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SupabaseLibrarySyncRemoteDataSource @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: SyncClientIdentity,
) : LibrarySyncRemoteDataSource
