package com.sysalin.tv.core.torrent

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TorrServerApi @Inject constructor(
    private val binary: TorrServerBinary,
)
