/*
 * Supplies MemberAccessRepository objects from four dependencies: a debug settings store, the auth
 * manager, a remote member-access data source and a local member-access data store. get() resolves
 * them in that order and forwards them to newInstance, which calls the constructor positionally.
 * create is the only public way to make the factory, since its constructor is private.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.data.local.DebugSettingsDataStore;
import com.sysalin.tv.data.local.MemberAccessDataStore;
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberAccessRepository_Factory implements Factory<MemberAccessRepository> {
  private final Provider<DebugSettingsDataStore> debugSettingsDataStoreProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<MemberAccessRemoteDataSource> remoteDataSourceProvider;

  private final Provider<MemberAccessDataStore> memberAccessDataStoreProvider;

  private MemberAccessRepository_Factory(
      Provider<DebugSettingsDataStore> debugSettingsDataStoreProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<MemberAccessRemoteDataSource> remoteDataSourceProvider,
      Provider<MemberAccessDataStore> memberAccessDataStoreProvider) {
    this.debugSettingsDataStoreProvider = debugSettingsDataStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.memberAccessDataStoreProvider = memberAccessDataStoreProvider;
  }

  @Override
  public MemberAccessRepository get() {
    // Each call builds a new repository. If a provider throws, later providers are not asked and
    // no repository is created.
    return newInstance(debugSettingsDataStoreProvider.get(), authManagerProvider.get(), remoteDataSourceProvider.get(), memberAccessDataStoreProvider.get());
  }

  public static MemberAccessRepository_Factory create(
      Provider<DebugSettingsDataStore> debugSettingsDataStoreProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<MemberAccessRemoteDataSource> remoteDataSourceProvider,
      Provider<MemberAccessDataStore> memberAccessDataStoreProvider) {
    return new MemberAccessRepository_Factory(debugSettingsDataStoreProvider, authManagerProvider, remoteDataSourceProvider, memberAccessDataStoreProvider);
  }

  /**
   * Every parameter has a different type, so reordering arguments here or in the constructor call
   * would fail to compile instead of mixing up dependencies.
   */
  public static MemberAccessRepository newInstance(DebugSettingsDataStore debugSettingsDataStore,
      AuthManager authManager, MemberAccessRemoteDataSource remoteDataSource,
      MemberAccessDataStore memberAccessDataStore) {
    return new MemberAccessRepository(debugSettingsDataStore, authManager, remoteDataSource, memberAccessDataStore);
  }
}
