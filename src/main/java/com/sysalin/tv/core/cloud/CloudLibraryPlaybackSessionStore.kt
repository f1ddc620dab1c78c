package com.sysalin.tv.core.cloud

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CloudLibraryPlaybackSessionStore @Inject constructor(
    @ApplicationContext private val context: Context,
)
