/*
 * Field injection for MainActivity through Dagger's MembersInjector contract. The static create
 * method builds an injector that holds eighteen providers, one per dependency. injectMembers then
 * asks each provider for a value and passes it to a matching static setter, which writes it
 * straight into a field of the given activity. Because the setters assign fields directly from
 * another class, those MainActivity fields cannot be private. The activity must have had
 * injectMembers run on it before it reads any of these fields, or they keep their default null.
 */
package com.sysalin.tv;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.auth.DeviceSessionRegistration;
import com.sysalin.tv.core.deeplink.DeepLinkHandler;
import com.sysalin.tv.core.player.ExternalPlaybackTracker;
import com.sysalin.tv.core.player.ScreensaverController;
import com.sysalin.tv.core.player.TrailerPlayerPool;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.ProfileSyncService;
import com.sysalin.tv.core.sync.StartupSyncService;
import com.sysalin.tv.core.tracking.TrackingProgressRefreshCoordinator;
import com.sysalin.tv.data.local.AppOnboardingDataStore;
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore;
import com.sysalin.tv.data.local.ExperienceModeDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.ThemeDataStore;
import com.sysalin.tv.data.remote.supabase.AvatarRepository;
import com.sysalin.tv.data.repository.MemberAccessRepository;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds no per-activity state, so one injector can fill any number of MainActivity instances. Each
 * call fetches values anew from the providers, and whether a provider hands back a shared object
 * or a new one depends on how it is bound.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Every provider field is final and set once in the constructor. No provider is asked for a
   * value until injectMembers runs, so building the injector creates none of the dependencies.
   */
  private final Provider<ThemeDataStore> themeDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<ExperienceModeDataStore> experienceModeDataStoreProvider;

  private final Provider<MemberAccessRepository> memberAccessRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider;

  private final Provider<StartupSyncService> startupSyncServiceProvider;

  private final Provider<ProfileSyncService> profileSyncServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<DeviceSessionRegistration> deviceSessionRegistrationProvider;

  private final Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider;

  private final Provider<AppOnboardingDataStore> appOnboardingDataStoreProvider;

  private final Provider<AvatarRepository> avatarRepositoryProvider;

  private final Provider<TrailerPlayerPool> trailerPlayerPoolProvider;

  private final Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<ScreensaverController> screensaverControllerProvider;

  /**
   * The constructor is private, so instances come only from create. Each parameter has a distinct
   * generic type, so passing two providers in swapped positions fails to compile rather than
   * putting the wrong object into a field.
   */
  private MainActivity_MembersInjector(Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<AuthManager> authManagerProvider,
      Provider<DeviceSessionRegistration> deviceSessionRegistrationProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<AppOnboardingDataStore> appOnboardingDataStoreProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<TrailerPlayerPool> trailerPlayerPoolProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ScreensaverController> screensaverControllerProvider) {
    this.themeDataStoreProvider = themeDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.experienceModeDataStoreProvider = experienceModeDataStoreProvider;
    this.memberAccessRepositoryProvider = memberAccessRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.trackingProgressRefreshCoordinatorProvider = trackingProgressRefreshCoordinatorProvider;
    this.startupSyncServiceProvider = startupSyncServiceProvider;
    this.profileSyncServiceProvider = profileSyncServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.deviceSessionRegistrationProvider = deviceSessionRegistrationProvider;
    this.authSessionNoticeDataStoreProvider = authSessionNoticeDataStoreProvider;
    this.appOnboardingDataStoreProvider = appOnboardingDataStoreProvider;
    this.avatarRepositoryProvider = avatarRepositoryProvider;
    this.trailerPlayerPoolProvider = trailerPlayerPoolProvider;
    this.externalPlaybackTrackerProvider = externalPlaybackTrackerProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.screensaverControllerProvider = screensaverControllerProvider;
  }

  /**
   * The eighteen assignments run in the fixed order written below, and each provider is called
   * exactly once per injection.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // If any get call throws, the rest of the method is skipped. For example, if
    // avatarRepositoryProvider.get() fails, the first thirteen fields are already set.
    // trailerPlayerPool, externalPlaybackTracker, deepLinkHandler and screensaverController keep
    // whatever values they held before.
    injectThemeDataStore(instance, themeDataStoreProvider.get());
    injectLayoutPreferenceDataStore(instance, layoutPreferenceDataStoreProvider.get());
    injectExperienceModeDataStore(instance, experienceModeDataStoreProvider.get());
    injectMemberAccessRepository(instance, memberAccessRepositoryProvider.get());
    injectAddonRepository(instance, addonRepositoryProvider.get());
    // The provider value is fetched before the setter runs, so a failure in get leaves this field
    // untouched rather than setting it to null.
    injectTrackingProgressRefreshCoordinator(instance, trackingProgressRefreshCoordinatorProvider.get());
    injectStartupSyncService(instance, startupSyncServiceProvider.get());
    injectProfileSyncService(instance, profileSyncServiceProvider.get());
    injectProfileManager(instance, profileManagerProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
    injectDeviceSessionRegistration(instance, deviceSessionRegistrationProvider.get());
    injectAuthSessionNoticeDataStore(instance, authSessionNoticeDataStoreProvider.get());
    injectAppOnboardingDataStore(instance, appOnboardingDataStoreProvider.get());
    injectAvatarRepository(instance, avatarRepositoryProvider.get());
    injectTrailerPlayerPool(instance, trailerPlayerPoolProvider.get());
    injectExternalPlaybackTracker(instance, externalPlaybackTrackerProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    // This is the last assignment, so screensaverController is only set once all seventeen earlier
    // providers have returned.
    injectScreensaverController(instance, screensaverControllerProvider.get());
  }

  /**
   * This is the public way to build the injector. It checks none of its arguments, so a null
   * provider is accepted here and only fails with a NullPointerException when injectMembers calls
   * get on it.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<AuthManager> authManagerProvider,
      Provider<DeviceSessionRegistration> deviceSessionRegistrationProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<AppOnboardingDataStore> appOnboardingDataStoreProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<TrailerPlayerPool> trailerPlayerPoolProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ScreensaverController> screensaverControllerProvider) {
    // The arguments are passed in the same order as the constructor parameters, one to one, so
    // this line and the constructor must change together when a dependency is added or removed.
    return new MainActivity_MembersInjector(themeDataStoreProvider, layoutPreferenceDataStoreProvider, experienceModeDataStoreProvider, memberAccessRepositoryProvider, addonRepositoryProvider, trackingProgressRefreshCoordinatorProvider, startupSyncServiceProvider, profileSyncServiceProvider, profileManagerProvider, authManagerProvider, deviceSessionRegistrationProvider, authSessionNoticeDataStoreProvider, appOnboardingDataStoreProvider, avatarRepositoryProvider, trailerPlayerPoolProvider, externalPlaybackTrackerProvider, deepLinkHandlerProvider, screensaverControllerProvider);
  }

  /**
   * Each static setter assigns exactly the object it is given, null included, and overwrites any
   * earlier value. Tests or other callers can use a setter alone to replace one dependency without
   * any provider.
   */
  public static void injectThemeDataStore(MainActivity instance, ThemeDataStore themeDataStore) {
    instance.themeDataStore = themeDataStore;
  }

  /**
   * This setter sets only layoutPreferenceDataStore and does not read or change any other field of
   * the activity.
   */
  public static void injectLayoutPreferenceDataStore(MainActivity instance,
      LayoutPreferenceDataStore layoutPreferenceDataStore) {
    instance.layoutPreferenceDataStore = layoutPreferenceDataStore;
  }

  public static void injectExperienceModeDataStore(MainActivity instance,
      ExperienceModeDataStore experienceModeDataStore) {
    instance.experienceModeDataStore = experienceModeDataStore;
  }

  public static void injectMemberAccessRepository(MainActivity instance,
      MemberAccessRepository memberAccessRepository) {
    instance.memberAccessRepository = memberAccessRepository;
  }

  /**
   * Calling this after injectMembers replaces the repository that injectMembers stored with the
   * one passed in. The last assignment wins.
   */
  public static void injectAddonRepository(MainActivity instance, AddonRepository addonRepository) {
    instance.addonRepository = addonRepository;
  }

  public static void injectTrackingProgressRefreshCoordinator(MainActivity instance,
      TrackingProgressRefreshCoordinator trackingProgressRefreshCoordinator) {
    instance.trackingProgressRefreshCoordinator = trackingProgressRefreshCoordinator;
  }

  /**
   * This setter runs no part of the sync service and only makes the object reachable from the
   * activity.
   */
  public static void injectStartupSyncService(MainActivity instance,
      StartupSyncService startupSyncService) {
    instance.startupSyncService = startupSyncService;
  }

  public static void injectProfileSyncService(MainActivity instance,
      ProfileSyncService profileSyncService) {
    instance.profileSyncService = profileSyncService;
  }

  public static void injectProfileManager(MainActivity instance, ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }

  /**
   * No check here ties the auth manager to the device session registration or the session notice
   * store. Each of the three is assigned on its own.
   */
  public static void injectAuthManager(MainActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectDeviceSessionRegistration(MainActivity instance,
      DeviceSessionRegistration deviceSessionRegistration) {
    instance.deviceSessionRegistration = deviceSessionRegistration;
  }

  public static void injectAuthSessionNoticeDataStore(MainActivity instance,
      AuthSessionNoticeDataStore authSessionNoticeDataStore) {
    instance.authSessionNoticeDataStore = authSessionNoticeDataStore;
  }

  /**
   * This setter stores only the reference and does not read any onboarding state from the data
   * store.
   */
  public static void injectAppOnboardingDataStore(MainActivity instance,
      AppOnboardingDataStore appOnboardingDataStore) {
    instance.appOnboardingDataStore = appOnboardingDataStore;
  }

  public static void injectAvatarRepository(MainActivity instance,
      AvatarRepository avatarRepository) {
    instance.avatarRepository = avatarRepository;
  }

  /**
   * The trailer pool is assigned like every other dependency. Nothing here creates or releases a
   * player.
   */
  public static void injectTrailerPlayerPool(MainActivity instance,
      TrailerPlayerPool trailerPlayerPool) {
    instance.trailerPlayerPool = trailerPlayerPool;
  }

  public static void injectExternalPlaybackTracker(MainActivity instance,
      ExternalPlaybackTracker externalPlaybackTracker) {
    // This setter only assigns the tracker and does not start tracking.
    instance.externalPlaybackTracker = externalPlaybackTracker;
  }

  public static void injectDeepLinkHandler(MainActivity instance,
      DeepLinkHandler deepLinkHandler) {
    // The deep link handler is stored for later use. This setter runs no handling of the
    // activity's intent.
    instance.deepLinkHandler = deepLinkHandler;
  }

  /**
   * This is the last setter that injectMembers calls, so screensaverController is set after every
   * other field in a full injection.
   */
  public static void injectScreensaverController(MainActivity instance,
      ScreensaverController screensaverController) {
    instance.screensaverController = screensaverController;
  }
}
