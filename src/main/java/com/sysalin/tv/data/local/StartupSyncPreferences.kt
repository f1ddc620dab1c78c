package com.sysalin.tv.data.local

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StartupSyncPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
)
