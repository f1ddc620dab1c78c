package com.sysalin.tv.core.auth

import android.content.Context
import android.util.Log
import com.sysalin.tv.core.sync.SyncClientIdentity
import com.sysalin.tv.domain.model.AuthState
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.rpc
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Puts this device in the signed-in account's device list (its id, name, platform and version), so
 * the account's other devices can see it and unlink it.
 */
@Singleton
class DeviceSessionRegistration @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: SyncClientIdentity,
) {
    /** Registers the device each time an account signs in, for as long as the caller runs. */
    suspend fun registerWhileSignedIn() {
        authManager.authState.collect { state ->
            if (state !is AuthState.FullAccount) return@collect
            runCatching {
                postgrest.rpc("register_device_session", buildJsonObject {
                    put("p_client_id", syncClientIdentity.clientId)
                    put("p_device_name", syncClientIdentity.deviceName)
                    put("p_platform", "android_tv")
                    put("p_app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
                })
            }.onFailure { Log.w("DeviceSessionRegistration", "Device registration failed", it) }
        }
    }
}
