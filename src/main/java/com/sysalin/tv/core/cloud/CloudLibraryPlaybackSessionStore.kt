package com.sysalin.tv.core.cloud

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The cloud file playing now (with the link it plays from), for the next file to follow it. */
@Singleton
class CloudLibraryPlaybackSessionStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    @Volatile
    private var current: Pair<String, CloudLibraryPlaybackContext>? = null

    fun start(info: CloudLibraryPlaybackInfo) {
        current = info.url to CloudLibraryPlaybackContext(info.item, info.file)
    }

    /** The cloud file that plays from [url]; null when [url] is not one. */
    fun contextFor(url: String): CloudLibraryPlaybackContext? = current?.takeIf { it.first == url }?.second
}
