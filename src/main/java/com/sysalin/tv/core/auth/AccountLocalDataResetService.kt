package com.sysalin.tv.core.auth

import android.content.Context
import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.ProfileLockStateDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountLocalDataResetService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileDataStoreFactory: ProfileDataStoreFactory,
    private val profileDataStore: ProfileDataStore,
    private val profileLockStateDataStore: ProfileLockStateDataStore,
    private val credentialStores: Set<@JvmSuppressWildcards ProfileScopedCredentialStore>,
)
