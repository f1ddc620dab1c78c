package com.sysalin.tv.data.simkl

import android.content.Context
import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import com.sysalin.tv.data.local.ProfileDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidSimklAuthStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileDataStore: ProfileDataStore,
) : SimklAuthStorage, ProfileScopedCredentialStore
