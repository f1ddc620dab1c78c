package com.sysalin.tv.core.profile

import android.content.Context
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ProfileManager @Inject constructor(
    private val profileDataStore: ProfileDataStore,
    private val profileDataStoreFactory: ProfileDataStoreFactory,
    private val credentialStores: Set<@JvmSuppressWildcards ProfileScopedCredentialStore>,
    @ApplicationContext private val context: Context,
) {
    private val _activeProfileId = MutableStateFlow(UserProfile.PRIMARY_PROFILE_ID)

    /** The profile whose settings and data are in use; the primary profile at start. */
    val activeProfileId: StateFlow<Int> = _activeProfileId.asStateFlow()
}
