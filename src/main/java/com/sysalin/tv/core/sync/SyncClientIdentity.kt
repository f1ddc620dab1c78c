package com.sysalin.tv.core.sync

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SyncClientIdentity @Inject constructor(
    @ApplicationContext private val context: Context,
)
