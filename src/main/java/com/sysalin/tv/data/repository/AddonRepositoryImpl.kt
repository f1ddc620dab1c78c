package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.sync.AddonSyncService
import com.sysalin.tv.data.local.AddonPreferences
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AddonRepositoryImpl @Inject constructor(
    private val api: AddonApi,
    private val preferences: AddonPreferences,
    private val addonSyncService: AddonSyncService,
    private val authManager: AuthManager,
    @ApplicationContext private val context: Context,
) : AddonRepository
