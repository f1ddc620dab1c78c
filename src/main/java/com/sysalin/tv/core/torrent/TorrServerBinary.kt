package com.sysalin.tv.core.torrent

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TorrServerBinary @Inject constructor(
    @ApplicationContext private val context: Context,
)
