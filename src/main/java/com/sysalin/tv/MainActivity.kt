package com.sysalin.tv

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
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
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.navigation.SysalinAppShell
import com.sysalin.tv.ui.theme.SysalinTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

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
                SysalinAppShell(activity = this)
            }
        }
    }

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
