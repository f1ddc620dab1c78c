package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * If the file cannot be read, it is replaced with empty preferences, so saved lock state is lost
 * instead of reads failing.
 */
private val Context.profileLockStateDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "profile_lock_state",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * The profiles' PINs, each kept as a salted SHA-256 hash ("salt:hash") under "pin_<profileId>";
 * the PIN itself is never stored.
 */
@Singleton
class ProfileLockStateDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private fun pinKey(profileId: Int) = stringPreferencesKey("pin_$profileId")

    suspend fun hasPin(profileId: Int): Boolean =
        context.profileLockStateDataStore.data.first()[pinKey(profileId)] != null

    suspend fun setPin(profileId: Int, pin: String) {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }.toHex()
        context.profileLockStateDataStore.edit { it[pinKey(profileId)] = "$salt:${hash(salt, pin)}" }
    }

    /** False for a wrong PIN, and for a profile without one. */
    suspend fun verifyPin(profileId: Int, pin: String): Boolean {
        val stored = context.profileLockStateDataStore.data.first()[pinKey(profileId)] ?: return false
        val salt = stored.substringBefore(':')
        return MessageDigest.isEqual(stored.substringAfter(':').toByteArray(), hash(salt, pin).toByteArray())
    }

    suspend fun clearPin(profileId: Int) {
        context.profileLockStateDataStore.edit { it.remove(pinKey(profileId)) }
    }

    private fun hash(salt: String, pin: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt$pin".toByteArray()).toHex()

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
