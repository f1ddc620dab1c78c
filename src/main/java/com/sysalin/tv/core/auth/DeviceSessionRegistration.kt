package com.sysalin.tv.core.auth

import android.content.Context
import com.sysalin.tv.core.sync.SyncClientIdentity
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceSessionRegistration @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: SyncClientIdentity,
)
