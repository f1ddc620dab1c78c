package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.domain.model.SavedLibraryItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The Debug settings: the Account entry of Settings, the player's buffer logs, sample titles for the
 * library, a sign-in with email and password and the account's member tier. [libraryStatus] and
 * [signInStatus] say how the last run went.
 */
@HiltViewModel
class DebugSettingsViewModel @Inject constructor(
    private val dataStore: DebugSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val themeDataStore: ThemeDataStore,
    private val authManager: AuthManager,
    private val libraryPreferences: LibraryPreferences,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    val accountTabEnabled: StateFlow<Boolean> = dataStore.accountTabEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** The player's buffer logs (a player setting of the active profile). */
    val bufferLogsEnabled: StateFlow<Boolean> = playerSettingsDataStore.bufferLogsEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The signed-in account's member tier as the server last named it; shown only, it sets nothing. */
    val memberTier: StateFlow<String?> = dataStore.memberTier

    private val _libraryStatus = MutableStateFlow<String?>(null)
    val libraryStatus: StateFlow<String?> = _libraryStatus.asStateFlow()

    private val _signInStatus = MutableStateFlow<String?>(null)
    val signInStatus: StateFlow<String?> = _signInStatus.asStateFlow()

    fun setAccountTabEnabled(enabled: Boolean) {
        viewModelScope.launch { dataStore.setAccountTabEnabled(enabled) }
    }

    fun setBufferLogsEnabled(enabled: Boolean) {
        viewModelScope.launch { playerSettingsDataStore.setBufferLogsEnabled(enabled) }
    }

    /** Saves [count] sample titles ("Debug title 1", …) to the active profile's library. */
    fun generateLibrary(count: Int) {
        viewModelScope.launch {
            _libraryStatus.value = context.getString(R.string.debug_generating_library)
            _libraryStatus.value = runCatching {
                val stamp = System.currentTimeMillis()
                repeat(count) { index ->
                    val n = index + 1
                    libraryPreferences.addItem(
                        SavedLibraryItem(id = "debug:$stamp:$n", type = if (n % 2 == 0) "series" else "movie", name = "Debug title $n")
                    )
                }
                context.getString(R.string.debug_generate_library_result_added, count)
            }.getOrElse { context.getString(R.string.debug_generate_result_failed) }
        }
    }

    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            _signInStatus.value = context.getString(R.string.debug_signing_in)
            _signInStatus.value = authManager.signInWithEmail(email.trim(), password).fold(
                onSuccess = { context.getString(R.string.debug_signin_success) },
                onFailure = { context.getString(R.string.assessment_error_prefix, it.message ?: it.javaClass.simpleName) }
            )
        }
    }
}
