package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.profileDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "profiles",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

/**
 * The account's profiles and the profile choice kept across starts. Shared by all profiles, so it
 * is not one of the per-profile stores.
 */
@Singleton
class ProfileDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val moshi: Moshi,
) {
    private val profilesKey = stringPreferencesKey("profiles")
    private val lastActiveProfileIdKey = intPreferencesKey("last_active_profile_id")
    private val rememberLastProfileKey = booleanPreferencesKey("remember_last_profile")

    // Each profile is a JSON object of its fields; UserProfile has no Moshi adapter of its own.
    private val profilesAdapter: JsonAdapter<List<Map<String, Any?>>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        )
    )

    /** The stored profiles; the primary profile alone while none are stored. */
    val profiles: Flow<List<UserProfile>> = context.profileDataStore.data.map { prefs ->
        prefs[profilesKey]?.let(::decodeProfiles)?.takeIf { list -> list.any { it.isPrimary } }
            ?: listOf(primaryProfile())
    }

    /** The profile chosen last, null until one is chosen. */
    val lastActiveProfileId: Flow<Int?> = context.profileDataStore.data.map { it[lastActiveProfileIdKey] }

    /** Whether the app opens the last profile without the profile picker; off by default. */
    val rememberLastProfileEnabled: Flow<Boolean> =
        context.profileDataStore.data.map { it[rememberLastProfileKey] ?: false }

    suspend fun saveProfiles(profiles: List<UserProfile>) {
        context.profileDataStore.edit { it[profilesKey] = profilesAdapter.toJson(profiles.map(::encodeProfile)) }
    }

    suspend fun setLastActiveProfileId(profileId: Int) {
        context.profileDataStore.edit { it[lastActiveProfileIdKey] = profileId }
    }

    suspend fun setRememberLastProfileEnabled(enabled: Boolean) {
        context.profileDataStore.edit { it[rememberLastProfileKey] = enabled }
    }

    private fun primaryProfile() = UserProfile(id = UserProfile.PRIMARY_PROFILE_ID, name = "Profile 1")

    private fun encodeProfile(profile: UserProfile): Map<String, Any?> = mapOf(
        "id" to profile.id,
        "name" to profile.name,
        "avatarColorHex" to profile.avatarColorHex,
        "avatarId" to profile.avatarId,
        "usesPrimaryAddons" to profile.usesPrimaryAddons,
        "usesPrimaryPlugins" to profile.usesPrimaryPlugins,
    )

    // An unreadable list reads as none stored, so the primary profile is still there.
    private fun decodeProfiles(json: String): List<UserProfile>? = runCatching {
        profilesAdapter.fromJson(json)?.map { fields ->
            UserProfile(
                id = (fields["id"] as Number).toInt(),
                name = fields["name"] as String,
                avatarColorHex = fields["avatarColorHex"] as? String ?: UserProfile.DEFAULT_AVATAR_COLOR,
                avatarId = fields["avatarId"] as? String,
                usesPrimaryAddons = fields["usesPrimaryAddons"] as? Boolean ?: false,
                usesPrimaryPlugins = fields["usesPrimaryPlugins"] as? Boolean ?: false,
            )
        }
    }.getOrNull()
}
