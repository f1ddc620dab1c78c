package com.sysalin.tv

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.auth.DeviceSessionRegistration
import com.sysalin.tv.core.deeplink.DeepLinkHandler
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.player.ScreensaverController
import com.sysalin.tv.core.player.TrailerPlayerPool
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.ProfileSyncService
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.tracking.TrackingProgressRefreshCoordinator
import com.sysalin.tv.data.local.AppOnboardingDataStore
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.navigation.SysalinAppShell
import com.sysalin.tv.ui.screens.addon.EssentialAddonSetupScreen
import com.sysalin.tv.ui.theme.SysalinTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var themeDataStore: ThemeDataStore
    @Inject lateinit var layoutPreferenceDataStore: LayoutPreferenceDataStore
    @Inject lateinit var experienceModeDataStore: ExperienceModeDataStore
    @Inject lateinit var memberAccessRepository: MemberAccessRepository
    @Inject lateinit var addonRepository: AddonRepository
    @Inject lateinit var trackingProgressRefreshCoordinator: TrackingProgressRefreshCoordinator
    @Inject lateinit var startupSyncService: StartupSyncService
    @Inject lateinit var profileSyncService: ProfileSyncService
    @Inject lateinit var profileManager: ProfileManager
    @Inject lateinit var authManager: AuthManager
    @Inject lateinit var deviceSessionRegistration: DeviceSessionRegistration
    @Inject lateinit var authSessionNoticeDataStore: AuthSessionNoticeDataStore
    @Inject lateinit var appOnboardingDataStore: AppOnboardingDataStore
    @Inject lateinit var avatarRepository: AvatarRepository
    @Inject lateinit var trailerPlayerPool: TrailerPlayerPool
    @Inject lateinit var externalPlaybackTracker: ExternalPlaybackTracker
    @Inject lateinit var deepLinkHandler: DeepLinkHandler
    @Inject lateinit var screensaverController: ScreensaverController

    /** The URL of a deep link (intent data) not handled yet; null once handled. */
    val pendingDeepLinkUrl = mutableStateOf<String?>(null)

    /** A launcher or Watch Next intent (extras contentId, contentType, ...) not handled yet. */
    val pendingLaunchIntent = mutableStateOf<Intent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePendingIntent(intent)
        setContent {
            SysalinTheme {
                StartSequence()
            }
        }
    }

    /**
     * The start: the Essential add-on setup while it is needed, then the shell. An add-on link
     * that comes during the setup is installed here; once the shell shows, it handles the links.
     */
    @Composable
    private fun StartSequence() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val needsEssentialAddonSetup by remember { essentialAddonSetupNeeded() }.collectAsState(initial = null)
        val needsSetup by rememberUpdatedState(needsEssentialAddonSetup)
        // The setup stays while a link it took is installing, so the shell does not take it too.
        var installingSetupLink by remember { mutableStateOf(false) }
        // Keyed on whether the need is known, not on its value: an install that ends the setup
        // goes on to clear its link.
        LaunchedEffect(pendingDeepLinkUrl.value, needsEssentialAddonSetup != null) {
            val needs = needsSetup ?: return@LaunchedEffect
            installingSetupLink = true
            try {
                // The layout choice is not a step of the start yet, so the layout counts as chosen.
                handlePendingDeepLink(
                    needsEssentialAddonSetup = needs,
                    layoutChosen = true,
                    context = context,
                    pendingDeepLink = pendingDeepLinkUrl
                )
            } finally {
                installingSetupLink = false
            }
        }
        when {
            needsEssentialAddonSetup == null -> Unit
            needsEssentialAddonSetup == true || installingSetupLink ->
                EssentialAddonSetupScreen(onContinue = { scope.launch { skipAddonSetup() } })
            else -> SysalinAppShell(activity = this)
        }
    }

    /** In Essential mode, until the profile has an add-on or skips the setup. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun essentialAddonSetupNeeded(): Flow<Boolean> =
        experienceModeDataStore.getMode().flatMapLatest { mode ->
            if (mode != ExperienceMode.ESSENTIAL) {
                flowOf(false)
            } else {
                combine(experienceModeDataStore.addonSetupSkipped, addonRepository.getInstalledAddons()) { skipped, addons ->
                    !skipped && addons.isEmpty()
                }
            }
        }.distinctUntilChanged()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        takePendingIntent(intent)
    }

    private fun takePendingIntent(intent: Intent?) {
        intent?.dataString?.let { pendingDeepLinkUrl.value = it }
        if (intent?.hasExtra("contentId") == true) pendingLaunchIntent.value = intent
    }
}
