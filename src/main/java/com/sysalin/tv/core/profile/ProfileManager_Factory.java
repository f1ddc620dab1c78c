/*
 * Constructs ProfileManager objects for Dagger from four inputs: a profile data store, a factory
 * for further profile data stores, a set of profile-scoped credential stores and a Context. Each
 * get() resolves all four providers and passes the values through newInstance, which is the only
 * place that calls the constructor.
 */
package com.sysalin.tv.core.profile;

import android.content.Context;

import com.sysalin.tv.data.local.ProfileDataStore;
import com.sysalin.tv.data.local.ProfileDataStoreFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class ProfileManager_Factory implements Factory<ProfileManager> {
  private final Provider<ProfileDataStore> profileDataStoreProvider;

  private final Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider;

  /**
   * The whole set comes from one provider lookup, so the manager receives all credential stores
   * together rather than one at a time.
   */
  private final Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider;

  private final Provider<Context> contextProvider;

  private ProfileManager_Factory(Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider,
      Provider<Context> contextProvider) {
    this.profileDataStoreProvider = profileDataStoreProvider;
    this.profileDataStoreFactoryProvider = profileDataStoreFactoryProvider;
    this.credentialStoresProvider = credentialStoresProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileManager get() {
    // Arguments follow newInstance's parameter order: the single data store, the data store
    // factory, the credential stores, then the Context. Reordering them here would need the same
    // change in newInstance and in its constructor call.
    return newInstance(profileDataStoreProvider.get(), profileDataStoreFactoryProvider.get(), credentialStoresProvider.get(), contextProvider.get());
  }

  public static ProfileManager_Factory create(
      Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<Set<ProfileScopedCredentialStore>> credentialStoresProvider,
      Provider<Context> contextProvider) {
    return new ProfileManager_Factory(profileDataStoreProvider, profileDataStoreFactoryProvider, credentialStoresProvider, contextProvider);
  }

  public static ProfileManager newInstance(ProfileDataStore profileDataStore,
      ProfileDataStoreFactory profileDataStoreFactory,
      Set<ProfileScopedCredentialStore> credentialStores, Context context) {
    return new ProfileManager(profileDataStore, profileDataStoreFactory, credentialStores, context);
  }
}
