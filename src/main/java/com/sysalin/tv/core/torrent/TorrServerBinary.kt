package com.sysalin.tv.core.torrent

import android.content.Context
import com.sysalin.tv.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/** The system property naming a running TorrServer to use ("http://127.0.0.1:8090"). */
const val TORRSERVER_BASE_URL_PROPERTY = "torrserver.baseUrl"

/**
 * The TorrServer the torrent engine talks to. This build bundles no TorrServer binary (upstream
 * TorrServer is GPL-3.0 and native); a server already running is named by the system property
 * [TORRSERVER_BASE_URL_PROPERTY] (the stand-in in stubs/torrserver, or a real one), read on each use.
 */
@Singleton
class TorrServerBinary @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** The server's base URL, without a trailing slash; an [IOException] when none is there to run. */
    fun baseUrl(): String = System.getProperty(TORRSERVER_BASE_URL_PROPERTY)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }
        ?: throw IOException(context.getString(R.string.torrent_error_binary_missing))
}
