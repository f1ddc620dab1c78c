package com.sysalin.tv.data.remote.supabase

import android.content.Context
import com.sysalin.tv.data.local.MemberCatalogStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileBackgroundRepository @Inject constructor(
    private val postgrest: Postgrest,
    private val storage: Storage,
    private val memberCatalogStorage: MemberCatalogStorage,
    @ApplicationContext private val context: Context,
)
