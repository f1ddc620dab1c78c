/*
 * Builds ProfileSelectionViewModel instances for Dagger from six providers: the profile manager,
 * the profile sync service, the avatar and profile background repositories, the member access
 * repository and the profile lock state store. create stores these through the private constructor
 * and builds nothing. Each get then resolves all six in that order and passes them to newInstance,
 * which is the single place the constructor is called. Direct callers that already hold the
 * dependencies can use newInstance and skip the providers.
 */
package com.sysalin.tv.ui.screens.profile;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.ProfileSyncService;
import com.sysalin.tv.data.local.ProfileLockStateDataStore;
import com.sysalin.tv.data.remote.supabase.AvatarRepository;
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository;
import com.sysalin.tv.data.repository.MemberAccessRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileSelectionViewModel_Factory implements Factory<ProfileSelectionViewModel> {
  /**
   * The fields mirror the ProfileSelectionViewModel constructor parameters in order, and get
   * relies on that order when it calls newInstance.
   */
  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<ProfileSyncService> profileSyncServiceProvider;

  private final Provider<AvatarRepository> avatarRepositoryProvider;

  private final Provider<ProfileBackgroundRepository> profileBackgroundRepositoryProvider;

  private final Provider<MemberAccessRepository> memberAccessRepositoryProvider;

  private final Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider;

  /**
   * Private so that create is the only entry point. The constructor only stores the references and
   * does not resolve any provider.
   */
  private ProfileSelectionViewModel_Factory(Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<ProfileBackgroundRepository> profileBackgroundRepositoryProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider,
      Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.profileSyncServiceProvider = profileSyncServiceProvider;
    this.avatarRepositoryProvider = avatarRepositoryProvider;
    this.profileBackgroundRepositoryProvider = profileBackgroundRepositoryProvider;
    this.memberAccessRepositoryProvider = memberAccessRepositoryProvider;
    this.profileLockStateDataStoreProvider = profileLockStateDataStoreProvider;
  }

  @Override
  public ProfileSelectionViewModel get() {
    // Providers are asked in argument order, left to right. If one throws, the later ones are
    // skipped and no view model is returned. A null provider fails here with a
    // NullPointerException, not when create is called.
    return newInstance(profileManagerProvider.get(), profileSyncServiceProvider.get(), avatarRepositoryProvider.get(), profileBackgroundRepositoryProvider.get(), memberAccessRepositoryProvider.get(), profileLockStateDataStoreProvider.get());
  }

  /**
   * Returns a new factory on each call and checks none of the providers for null.
   */
  public static ProfileSelectionViewModel_Factory create(
      Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<ProfileBackgroundRepository> profileBackgroundRepositoryProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider,
      Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider) {
    return new ProfileSelectionViewModel_Factory(profileManagerProvider, profileSyncServiceProvider, avatarRepositoryProvider, profileBackgroundRepositoryProvider, memberAccessRepositoryProvider, profileLockStateDataStoreProvider);
  }

  /**
   * Static so that code holding resolved dependencies can construct the view model directly. get
   * funnels through here, so both paths build it the same way.
   */
  public static ProfileSelectionViewModel newInstance(ProfileManager profileManager,
      ProfileSyncService profileSyncService, AvatarRepository avatarRepository,
      ProfileBackgroundRepository profileBackgroundRepository,
      MemberAccessRepository memberAccessRepository,
      ProfileLockStateDataStore profileLockStateDataStore) {
    // A new constructor parameter must be added here, to the fields, to the private constructor,
    // to create and to get.
    return new ProfileSelectionViewModel(profileManager, profileSyncService, avatarRepository, profileBackgroundRepository, memberAccessRepository, profileLockStateDataStore);
  }
}
