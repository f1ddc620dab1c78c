package com.sysalin.tv.core.sync

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** This installation as the account server knows it among the account's devices. */
@Singleton
class SyncClientIdentity @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** A random id made on first use and kept until the app's data is cleared. */
    val clientId: String by lazy {
        val prefs = context.getSharedPreferences("sync_client_identity", Context.MODE_PRIVATE)
        prefs.getString("client_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("client_id", it).apply()
        }
    }

    /** The name the account's device list shows. */
    val deviceName: String
        get() = listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.distinct().joinToString(" ")
}
