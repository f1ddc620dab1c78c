/*
 * Builds SimklSyncRepository for Dagger from five inputs, the most of any factory here: a sync
 * engine, sync storage, the auth repository, auth storage and the ProfileManager. create holds one
 * provider per input. get() resolves all five left to right, and newInstance passes them to the
 * constructor, returning a new repository each time. Auth storage enters this repository's graph
 * twice: it is passed directly here and is also required by SimklAuthRepository_Factory.
 */
package com.sysalin.tv.data.simkl;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklSyncRepository_Factory implements Factory<SimklSyncRepository> {
  private final Provider<SimklSyncEngine> engineProvider;

  private final Provider<SimklSyncStorage> storageProvider;

  private final Provider<SimklAuthRepository> authRepositoryProvider;

  private final Provider<SimklAuthStorage> authStorageProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private SimklSyncRepository_Factory(Provider<SimklSyncEngine> engineProvider,
      Provider<SimklSyncStorage> storageProvider,
      Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklAuthStorage> authStorageProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.engineProvider = engineProvider;
    this.storageProvider = storageProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.authStorageProvider = authStorageProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public SimklSyncRepository get() {
    return newInstance(engineProvider.get(), storageProvider.get(), authRepositoryProvider.get(), authStorageProvider.get(), profileManagerProvider.get());
  }

  public static SimklSyncRepository_Factory create(Provider<SimklSyncEngine> engineProvider,
      Provider<SimklSyncStorage> storageProvider,
      Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklAuthStorage> authStorageProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new SimklSyncRepository_Factory(engineProvider, storageProvider, authRepositoryProvider, authStorageProvider, profileManagerProvider);
  }

  /**
   * Parameter order (engine, storage, auth repository, auth storage, profile manager) must stay
   * aligned with get() and the constructor.
   */
  public static SimklSyncRepository newInstance(SimklSyncEngine engine,
      SimklSyncStorage storage, SimklAuthRepository authRepository, SimklAuthStorage authStorage,
      ProfileManager profileManager) {
    return new SimklSyncRepository(engine, storage, authRepository, authStorage, profileManager);
  }
}
