/*
 * Builds ProfileSettingsViewModel from a ProfileManager provider and a ProfileSyncService
 * provider. create stores both providers. Each get resolves the manager then the sync service and
 * passes them to newInstance, which invokes the constructor, giving a new ViewModel per call.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.ProfileSyncService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileSettingsViewModel_Factory implements Factory<ProfileSettingsViewModel> {
  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<ProfileSyncService> profileSyncServiceProvider;

  private ProfileSettingsViewModel_Factory(Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.profileSyncServiceProvider = profileSyncServiceProvider;
  }

  /**
   * Both providers are queried on every call, so the ViewModel receives whatever each provider
   * supplies at that moment.
   */
  @Override
  public ProfileSettingsViewModel get() {
    return newInstance(profileManagerProvider.get(), profileSyncServiceProvider.get());
  }

  public static ProfileSettingsViewModel_Factory create(
      Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider) {
    return new ProfileSettingsViewModel_Factory(profileManagerProvider, profileSyncServiceProvider);
  }

  /**
   * Static, so callers holding both dependencies can skip the factory. The argument order must
   * match the ViewModel constructor.
   */
  public static ProfileSettingsViewModel newInstance(ProfileManager profileManager,
      ProfileSyncService profileSyncService) {
    return new ProfileSettingsViewModel(profileManager, profileSyncService);
  }
}
