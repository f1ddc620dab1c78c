package com.sysalin.tv.core.torrent

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TorrentService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val binary: TorrServerBinary,
    private val api: TorrServerApi,
)
