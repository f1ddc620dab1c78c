/*
 * Builds AccountLocalDataResetService for Dagger from five providers: an Android Context, a
 * profile data store factory, a profile data store, a profile lock state store, and a set of
 * profile-scoped credential stores. get() queries each provider and passes the values to
 * newInstance in constructor order. create() is the only public way to make the factory.
 */
package com.sysalin.tv.core.auth;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileScopedCredentialStore;
import com.sysalin.tv.data.local.ProfileDataStore;
import com.sysalin.tv.data.local.ProfileDataStoreFactory;
import com.sysalin.tv.data.local.ProfileLockStateDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class AccountLocalDataResetService_Factory implements Factory<AccountLocalDataResetService> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider;

  private final Provider<ProfileDataStore> profileDataStoreProvider;

  private final Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider;

  /**
   * A single provider yields the whole set of credential stores at once. This factory passes the
   * set along without checking its size, so an empty set reaches the service unchanged.
   */
  private final Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider;

  private AccountLocalDataResetService_Factory(Provider<Context> contextProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider,
      Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider) {
    this.contextProvider = contextProvider;
    this.profileDataStoreFactoryProvider = profileDataStoreFactoryProvider;
    this.profileDataStoreProvider = profileDataStoreProvider;
    this.profileLockStateDataStoreProvider = profileLockStateDataStoreProvider;
    this.credentialStoresProvider = credentialStoresProvider;
  }

  @Override
  public AccountLocalDataResetService get() {
    // Every call asks each provider again, so whether the service shares its stores with other
    // objects depends on the providers' bindings, not on this factory.
    return newInstance(contextProvider.get(), profileDataStoreFactoryProvider.get(), profileDataStoreProvider.get(), profileLockStateDataStoreProvider.get(), credentialStoresProvider.get());
  }

  public static AccountLocalDataResetService_Factory create(Provider<Context> contextProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileLockStateDataStore> profileLockStateDataStoreProvider,
      Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider) {
    return new AccountLocalDataResetService_Factory(contextProvider, profileDataStoreFactoryProvider, profileDataStoreProvider, profileLockStateDataStoreProvider, credentialStoresProvider);
  }

  /**
   * Static entry point for callers that already hold the five dependencies and want no providers.
   */
  public static AccountLocalDataResetService newInstance(Context context,
      ProfileDataStoreFactory profileDataStoreFactory, ProfileDataStore profileDataStore,
      ProfileLockStateDataStore profileLockStateDataStore,
      Set<ProfileScopedCredentialStore> credentialStores) {
    return new AccountLocalDataResetService(context, profileDataStoreFactory, profileDataStore, profileLockStateDataStore, credentialStores);
  }
}
