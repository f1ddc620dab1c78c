package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.MemberAccessDataStore
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MemberAccessRepository @Inject constructor(
    private val debugSettingsDataStore: DebugSettingsDataStore,
    private val authManager: AuthManager,
    private val remoteDataSource: MemberAccessRemoteDataSource,
    private val memberAccessDataStore: MemberAccessDataStore,
)
