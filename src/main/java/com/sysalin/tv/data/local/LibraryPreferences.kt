package com.sysalin.tv.data.local

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LibraryPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) : LibrarySyncLocalStore
