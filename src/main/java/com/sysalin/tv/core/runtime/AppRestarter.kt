package com.sysalin.tv.core.runtime

import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppRestarter @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Starts the app's launcher activity in a new task and ends this process, so every singleton
     * (the server configuration among them) is built again. False when the app cannot be started.
     */
    fun restart(): Boolean {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
        val restart = Intent.makeRestartActivityTask(launch.component)
        return runCatching {
            context.startActivity(restart)
            Runtime.getRuntime().exit(0)
        }.isSuccess
    }
}
