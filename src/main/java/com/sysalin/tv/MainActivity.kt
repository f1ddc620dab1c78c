package com.sysalin.tv

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.sysalin.tv.data.local.UiScalePreference
import androidx.compose.ui.unit.Density
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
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
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.AppOnboardingDataStore
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.ui.util.ProvideLayoutPreferences
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.navigation.SysalinAppShell
import com.sysalin.tv.ui.screens.ExperienceModeSelectionScreen
import com.sysalin.tv.ui.screens.account.OnboardingQrScreen
import com.sysalin.tv.ui.screens.addon.EssentialAddonSetupScreen
import com.sysalin.tv.ui.screens.profile.ProfileSelectionScreen
import com.sysalin.tv.ui.screens.settings.isSupporterTheme
import com.sysalin.tv.ui.theme.SysalinTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    /** What the profile picker shows, at the start and from Settings: the account's PIN states and the avatar catalog. */
    val profilePinStates = mutableStateOf<Map<Int, Boolean>>(emptyMap())
    val avatarCatalog = mutableStateOf<List<AvatarCatalogItem>>(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePendingIntent(intent)
        lifecycleScope.launch { observeScreensaver() }
        lifecycleScope.launch { authManager.refreshStartupSession() }
        lifecycleScope.launch { deviceSessionRegistration.registerWhileSignedIn() }
        setContent {
            // The interface scale (Appearance) scales every size the app draws.
            val uiScale by remember { UiScalePreference.flow(this) }.collectAsState(initial = 100)
            val density = LocalDensity.current
            // The profile's theme, a supporter theme only while the account's tier unlocks it.
            val theme by remember {
                combine(themeDataStore.selectedTheme, memberAccessRepository.cosmeticEntitlements) { theme, entitlements ->
                    theme?.takeIf { !it.isSupporterTheme || entitlements.includes(CosmeticEntitlement.THEMES) }
                }
            }.collectAsState(initial = null)
            val amoled by remember { themeDataStore.amoledMode }.collectAsState(initial = false)
            val amoledSurfaces by remember { themeDataStore.amoledSurfacesMode }.collectAsState(initial = false)
            val font by remember { themeDataStore.selectedFont }.collectAsState(initial = AppFont.INTER)
            CompositionLocalProvider(LocalDensity provides Density(density.density * uiScale / 100f, density.fontScale)) {
                SysalinTheme(theme, amoled, amoledSurfaces, font) {
                    ProvideLayoutPreferences(layoutPreferenceDataStore) {
                        StartSequence()
                        AppDimmer()
                        ScreensaverOverlay()
                    }
                }
            }
        }
    }

    /** A key press restarts the screensaver's idle time; while it shows, the key only ends it. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (screensaverController.isEngaged.value) {
            screensaverController.notifyWake()
            return true
        }
        screensaverController.notifyInteraction()
        return super.dispatchKeyEvent(event)
    }

    /**
     * The start: on the first launch the QR sign-in (left by signing in, which brings the
     * account's profiles, or for now), the experience mode and Home layout choice until a layout
     * is chosen, the Essential add-on setup while it is needed, the profile picker until a profile
     * is chosen, then the shell. An add-on link that comes during those first steps is installed
     * here; once the shell shows, it handles the links.
     */
    @Composable
    private fun StartSequence() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Always on: the toast when the account was signed out behind the user's back (a toast
        // needs the main thread, whichever thread the notice's store wakes the collector on).
        LaunchedEffect(Unit) { withContext(Dispatchers.Main) { observeAuthNotices(context) } }
        val needsEssentialAddonSetup by remember { essentialAddonSetupNeeded() }.collectAsState(initial = null)
        val needsSetup by rememberUpdatedState(needsEssentialAddonSetup)
        // The experience mode and Home layout step, until the profile has chosen a layout.
        val layoutChosen by remember { layoutPreferenceDataStore.hasChosenLayout }.collectAsState(initial = null)
        val chosenLayout by rememberUpdatedState(layoutChosen)
        // The setup stays while a link it took is installing, so the shell does not take it too.
        var installingSetupLink by remember { mutableStateOf(false) }
        // Keyed on whether the need is known, not on its value: an install that ends the setup
        // goes on to clear its link.
        LaunchedEffect(pendingDeepLinkUrl.value, needsEssentialAddonSetup != null, layoutChosen != null) {
            val needs = needsSetup ?: return@LaunchedEffect
            val chosen = chosenLayout ?: return@LaunchedEffect
            installingSetupLink = true
            try {
                handlePendingDeepLink(
                    needsEssentialAddonSetup = needs,
                    layoutChosen = chosen,
                    context = context,
                    pendingDeepLink = pendingDeepLinkUrl
                )
            } finally {
                installingSetupLink = false
            }
        }
        // The first launch's QR sign-in step. An account kept from before needs none; one signed in
        // on the step brings its profiles first.
        val hasSeenAuthQr by remember { appOnboardingDataStore.hasSeenAuthQrOnFirstLaunch }.collectAsState(initial = null)
        val authState = authManager.authState.collectAsState()
        val hasSeenAuthQrState = remember { derivedStateOf { hasSeenAuthQr == true } }
        val onboardingCompletedThisSession = remember { mutableStateOf(false) }
        val onboardingProfileSyncInProgress = remember { mutableStateOf(false) }
        var qrStepShown by remember { mutableStateOf(false) }
        LaunchedEffect(hasSeenAuthQr, authState.value) {
            if (hasSeenAuthQr != false || authState.value == AuthState.Loading) return@LaunchedEffect
            if (!qrStepShown) {
                markOnboardingQrSeen(hasSeenAuthQrState, authState, onboardingCompletedThisSession)
                qrStepShown = !onboardingCompletedThisSession.value
            } else if (authState.value is AuthState.FullAccount) {
                scope.launch { syncOnboardingProfile(onboardingProfileSyncInProgress, onboardingCompletedThisSession) }
            }
        }
        // The profile step: kept here, so a step shown after the choice does not undo it.
        val hasSelectedProfileThisSession = remember { mutableStateOf(false) }
        val profileAutoSelectChecked =
            rememberProfileAutoSelect(hasSelectedProfileThisSession, profilePinStates, avatarCatalog)
        when {
            needsEssentialAddonSetup == null || layoutChosen == null || hasSeenAuthQr == null -> Unit
            hasSeenAuthQr == false && !onboardingCompletedThisSession.value -> if (qrStepShown) {
                OnboardingQrScreen(
                    syncing = onboardingProfileSyncInProgress.value,
                    onSkip = { scope.launch { syncOnboardingProfile(onboardingProfileSyncInProgress, onboardingCompletedThisSession) } }
                )
            }
            layoutChosen == false -> ExperienceModeSelectionScreen()
            needsEssentialAddonSetup == true || installingSetupLink ->
                EssentialAddonSetupScreen(onContinue = { scope.launch { skipAddonSetup() } })
            !hasSelectedProfileThisSession.value -> if (profileAutoSelectChecked) {
                ProfileSelectionScreen(
                    avatarCatalog = avatarCatalog.value,
                    profilePinStates = profilePinStates.value,
                    onProfileSelected = {
                        hasSelectedProfileThisSession.value = true
                        if (authManager.authState.value is AuthState.FullAccount) startupSyncService.requestSyncNow()
                    }
                )
            }
            else -> {
                SysalinAppShell(activity = this)
                UpdatePrompts(hiltViewModel())
            }
        }
    }

    /**
     * Loads what the profile picker shows (the profiles' PIN states kept with the account, the
     * avatar catalog) and selects the last profile by itself when remember-last is on, a profile
     * was chosen before and it has no PIN. True once that check has run.
     */
    @Composable
    private fun rememberProfileAutoSelect(
        hasSelectedProfileThisSession: MutableState<Boolean>,
        profilePinStates: MutableState<Map<Int, Boolean>>,
        avatarCatalog: MutableState<List<AvatarCatalogItem>>,
    ): Boolean {
        val authState = authManager.authState.collectAsState()
        // The account's PIN states come first: a locked profile is never auto-selected.
        var pinStatesOf by remember { mutableStateOf<AuthState>(AuthState.Loading) }
        LaunchedEffect(authState.value) {
            syncProfilePinStates(authState, profilePinStates)
            pinStatesOf = authState.value
        }
        val hasProfileAvatarAccess by remember {
            memberAccessRepository.cosmeticEntitlements.map { it.includes(CosmeticEntitlement.AVATARS) }
        }.collectAsState(initial = false)
        LaunchedEffect(hasProfileAvatarAccess) { loadAvatarCatalog(hasProfileAvatarAccess, avatarCatalog) }

        val rememberLastProfile by profileManager.rememberLastProfileEnabled.collectAsState(initial = null)
        val hasEverSelectedProfile by profileManager.hasEverSelectedProfile.collectAsState(initial = null)
        val activeProfileId by profileManager.activeProfileId.collectAsState()
        val activeProfileHasPin = profilePinStates.value[activeProfileId] == true
        val rememberLastProfileEnabled = remember { derivedStateOf { rememberLastProfile == true } }
        val hasEverSelected = remember { derivedStateOf { hasEverSelectedProfile == true } }
        var checked by remember { mutableStateOf(false) }
        LaunchedEffect(rememberLastProfile, hasEverSelectedProfile, activeProfileHasPin, pinStatesOf) {
            if (rememberLastProfile == null || hasEverSelectedProfile == null || pinStatesOf == AuthState.Loading) return@LaunchedEffect
            autoSelectLastProfile(
                activeProfileHasPin = activeProfileHasPin,
                rememberLastProfileEnabled = rememberLastProfileEnabled,
                hasEverSelectedProfile = hasEverSelected,
                hasSelectedProfileThisSession = hasSelectedProfileThisSession
            )
            checked = true
        }
        return checked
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

    /** Each time the app comes to the foreground, the connected tracking services' progress is pulled again. */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            trackingProgressRefreshCoordinator.refreshConnected(TrackingRefreshIntent.FOREGROUND).forEach {
                Log.w("MainActivity", "${it.providerId} progress refresh failed", it.cause)
            }
        }
    }

    /** Back in the foreground, the account's sync runs again (unless it ran lately). */
    override fun onRestart() {
        super.onRestart()
        startupSyncService.requestActivityPull("foreground")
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
