package com.sysalin.tv.data.local

import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton

// Stand-in that keeps the Hilt graph whole while BingeGroupCacheDataStore.kt stays on the pending
// list (it needs ProfileManager's active profile). Delete this file when that one compiles.
@Singleton
class BingeGroupCacheDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
)
